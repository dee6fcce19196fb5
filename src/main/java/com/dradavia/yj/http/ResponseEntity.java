/*
 * Holds a server reply: an integer result code, a message and a payload of type T. getStatus and
 * setStatus read and write the result code, and three predicates classify it.
 */
package com.dradavia.yj.http;

public class ResponseEntity<T> {
	private int result;
	private String msg;
	private T data;

	public int getStatus() {
		return result;
	}

	public void setStatus(int status) {
		this.result = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public ResponseEntity(int status, String msg, T data) {
		this.result = status;
		this.msg = msg;
		this.data = data;
	}

	public ResponseEntity() {
	}

	/**
	 * Result 1 counts as success with data, 99 as success without data, and 0 as failure; any
	 * other code satisfies none of the three.
	 */
	public boolean isSuccessNotempty() {
		return 1 == this.result;
	}

	public boolean isSuccessEmpty() {
		return 99 == this.result;
	}

	public boolean isFaile() {
		return this.result == 0;
	}

	@Override
	public String toString() {
		return "ResponseEntity [status=" + result + ", msg=" + msg + ", data=" + data + "]";
	}

}
