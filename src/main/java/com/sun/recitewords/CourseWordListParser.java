package com.sun.recitewords;

import com.sun.util.DataClient;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a lesson's word page: one li.word a word, its sound in data-mp3, its spelling in .spell,
 * its phonetic symbol in .symbol and its meaning in .meaning.
 */
public class CourseWordListParser implements DataClient.Parser<CourseWord> {
	@Override
	public List<CourseWord> parse(Document document) {
		List<CourseWord> list = new ArrayList<>();
		for (Element li : document.select("li.word")) {
			CourseWord word = new CourseWord();
			word.word = li.select(".spell").text();
			word.symbol = li.select(".symbol").text();
			word.translation = li.select(".meaning").text();
			word.mp3Url = li.attr("data-mp3");
			list.add(word);
		}
		return list;
	}
}
