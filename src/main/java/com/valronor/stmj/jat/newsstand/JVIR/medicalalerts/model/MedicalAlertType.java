/*
 * Closed set of five item kinds shared by the central, header and heading-callback types of this
 * package.
 */
package com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model;

/**
 * Kinds of feed items: the feed central, RSS feeds, web pages (URL), videos and audio.
 */
public enum MedicalAlertType {
    MEDICAL_ALERT_TYPE_CENTRAL,
    MEDICAL_ALERT_TYPE_RSS,
    MEDICAL_ALERT_TYPE_URL,
    MEDICAL_ALERT_TYPE_VIDEO,
    MEDICAL_ALERT_TYPE_AUDIO
}
