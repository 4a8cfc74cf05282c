/*
 * Stores boolean flags in the private "course" preferences: "started-<classId>" for a book and
 * "complete-<classId>-<course>" for one of its lessons. Each is read back with false when it was
 * never written.
 */
package com.sun.recitewords;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Which books have been started and which of their lessons are done, kept in SharedPreferences.
 */
public class CourseUtil {
	public static void startCourse(Context context, String classId) {
		SharedPreferences sp = context.getSharedPreferences("course", Context.MODE_PRIVATE);
		// commit writes at once, so a read straight afterwards already sees the flag.
		sp.edit().putBoolean("started-" + classId, true).commit();
	}

	public static boolean isCourseStarted(Context context, String classId) {
		SharedPreferences sp = context.getSharedPreferences("course", Context.MODE_PRIVATE);
		return sp.getBoolean("started-" + classId, false);
	}

	public static void completeClassCourse(Context context, String classId, int course) {
		SharedPreferences sp = context.getSharedPreferences("course", Context.MODE_PRIVATE);
		sp.edit().putBoolean("complete-" + classId + "-" + course, true).commit();
	}

	public static boolean isClassCourseStudied(Context context, String classId, int course) {
		SharedPreferences sp = context.getSharedPreferences("course", Context.MODE_PRIVATE);
		return sp.getBoolean("complete-" + classId + "-" + course, false);
	}
}
