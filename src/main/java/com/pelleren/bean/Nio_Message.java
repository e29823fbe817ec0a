/*
 * Mutable holder for an int flag, an int reserved value, a byte array body and a separate
 * body_lenth.
 */
package com.pelleren.bean;

public class Nio_Message {
	private int flag;
	private int reserved;
	private byte[] body;

	public byte[] getBody() {
		return body;
	}
	public int getBody_lenth() {
		return body_lenth;
	}
	public int getFlag() {
		return flag;
	}
	public int getReserved() {
		return reserved;
	}
	public void setBody(byte[] body) {
		this.body = body;
	}
	public void setBody_lenth(int body_lenth) {
		this.body_lenth = body_lenth;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public void setReserved(int reserved) {
		this.reserved = reserved;
	}

	/**
	 * Set independently of body, so it need not match body.length.
	 */
	private int body_lenth;
}
