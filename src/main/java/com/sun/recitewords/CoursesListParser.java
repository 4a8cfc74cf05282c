package com.sun.recitewords;

import com.sun.util.DataClient;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a book's lesson page: one li.course a lesson, its number in data-course, its label in
 * .label and its word count in .count.
 */
public class CoursesListParser implements DataClient.Parser<CourseData> {
	@Override
	public List<CourseData> parse(Document document) {
		List<CourseData> list = new ArrayList<>();
		for (Element li : document.select("li.course")) {
			CourseData data = new CourseData();
			data.index = Integer.parseInt(li.attr("data-course"));
			data.indexString = li.select(".label").text();
			data.countString = li.select(".count").text();
			list.add(data);
		}
		return list;
	}
}
