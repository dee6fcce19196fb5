/*
 * Reply wrapper holding a result code, a message and a page of comments.
 */
package com.lanronex.litlecourse.entity;

import java.util.List;

public class CommentListEntity {
    public String result,msg;
    public List<CommentItemData> data;
}
