/*
 * Course-list reply; CoursesListActivity treats null or empty data as no courses.
 */
package com.lanronex.litlecourse.entity;

import java.util.List;

public class LabelCourseListEntity {
    public String result;
    public String msg;
    public List<CourseItemEntity> data;
}
