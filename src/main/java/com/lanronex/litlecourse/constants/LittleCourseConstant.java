/*
 * Shared keys and codes for the course screens: Intent extra keys passed between activities, the
 * content type codes carried in contenttype, and the integer course types carried in itype.
 */
package com.lanronex.litlecourse.constants;

public class LittleCourseConstant {
    /**
     * Extra keys: CoursesListActivity reads the label id, label title and factory code with these,
     * and passes the course id and title on to the detail screen.
     */
    public final static String COURSE_LABEL_ID = "course_label_id";

    public final static String COURSE_LABEL_TITLE = "course_label_title";

    public final static String COURSE_COMMENT_REPLY = "course_comment_reply";

    public final static String COURSE_COMMENT_CRID = "course_comment_crid";

    public final static String LITTLE_COURSE_ID = "little_course_id";

    public final static String LITTLE_COURSE_TITLE = "little_course_title";

    public final static String LITTLE_COURSE_IMG = "little_course_img";

    public final static String LITTLE_VOICE_URL = "little_voice_url";

    public final static String LITTLE_COURSE_TYPE = "little_course_type";

    public final static String FACTORY_CODE = "factory_code";

    /**
     * Compared as strings; the list adapter treats 3 like any unknown code.
     */
    public final static String COURSE_CONTENT_TYPE_VIDEO = "1";

    public final static String COURSE_CONTENT_TYPE_VOICE = "2";

    public final static String COURSE_CONTENT_TYPE_WORD = "3";

    public final static String COURSE_TYPE = "courseType";

    public final static int COURSE_TYPE_VOICE_OR_WORD = 0;
    public final static int COURSE_TYPE_FREE_PLAY = 1;
    public final static int COURSE_TYPE_CHARGE_PLAY = 2;
    public final static int COURSE_TYPE_LIVE_PLAY = 3;
    public final static int COURSE_TYPE_OFF_LINE = 4;

    public final static int HAS_APPLY_BUY = 0;
    public final static int NOT_APPLY_BUY = 1;
}
