package com.mingle.twine.models.eventbus;

/**
 * Someone liked the user (a new fan).
 */
public class NewFanNotificationEvent extends NotificationEvent {
}
