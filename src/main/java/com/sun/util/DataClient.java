package com.sun.util;

import android.content.Context;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Loads HTML pages and keeps each in the app's files, so a page is fetched only once.
 */
public class DataClient {

    /**
     * Turns a loaded page into its entries.
     */
    public interface Parser<T> {
        List<T> parse(Document document);
    }

    /**
     * Uses the kept copy named fileName when there is one, else downloads url and keeps it.
     * Throws IOException when neither gives a page.
     */
    public static <T> List<T> requestPageData(Context context, String url, Parser<T> parser, String fileName) throws IOException {
        File file = new File(context.getFilesDir(), fileName);
        byte[] page;
        if (file.exists()) {
            page = read(new FileInputStream(file));
        } else {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                }
                page = read(connection.getInputStream());
            } finally {
                connection.disconnect();
            }
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(page);
            } finally {
                out.close();
            }
        }
        return parser.parse(Jsoup.parse(new String(page, "UTF-8"), url));
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
