package com.dradavia.yj.http;

/**
 * 请求返回的内容
 */
public class ResponseInfo<T> {
}
