package com.torletia.app.model;

/* 状态改变事件 */
public class StatusChangeEvent {
}
