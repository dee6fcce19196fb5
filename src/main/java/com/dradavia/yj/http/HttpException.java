package com.dradavia.yj.http;

/**
 * 网络请求异常
 */
public class HttpException extends Exception {
}
