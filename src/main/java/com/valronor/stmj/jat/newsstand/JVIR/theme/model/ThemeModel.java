/*
 * Holds six colour strings for a theme, each a hex string such as "#2C3E50", and maps them to and
 * from JSON with Jackson. Every instance starts from hard-coded defaults, which the constructors
 * may replace with resource colours or given values. Jackson reads and writes the fields directly,
 * ignores unknown JSON keys, and uses the JsonProperty names where they are given.
 */
package com.valronor.stmj.jat.newsstand.JVIR.theme.model;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class ThemeModel implements Serializable {

    /**
     * Bound to the JSON key colorPrimary, just as colorSecondary is bound to colorSecondary; the
     * other four fields use the names in their annotations.
     */
    private String colorPrimary;
    @JsonProperty("androidColorPrimaryDark")
    private String colorPrimaryDark;
    @JsonProperty("androidColorAccent")
    private String colorAccent;
    private String colorSecondary;
    @JsonProperty("headerBg")
    private String colorToolBar;
    @JsonProperty("headerIconColor")
    private String colorToolBarMenuItem;

    {
        // The instance initializer runs before every constructor body, so each new model starts
        // with these colours. The no-arg constructor, which Jackson also uses, keeps them for any
        // key missing from the JSON.
        colorPrimary = "#2C3E50";
        colorPrimaryDark = "#1E2B37";
        colorAccent = "#2C3E50";
        colorSecondary = "#C6D1DA";
        colorToolBar = "#2C3E50";
        colorToolBarMenuItem = "#FFFFFF";
    }

    public ThemeModel() {
    }

    /**
     * Converts each resource colour's ARGB int to hex: for an opaque 0xFF2C3E50,
     * Integer.toHexString gives "ff2c3e50", so the stored string is "#ff2c3e50", in the #AARRGGBB
     * form that Color.parseColor accepts.
     */
    public ThemeModel(Context mContext) {
        setColorPrimary("#" + Integer.toHexString(ContextCompat.getColor(mContext, R.color.colorPrimary)));
        setColorPrimaryDark("#" + Integer.toHexString(ContextCompat.getColor(mContext, R.color.colorPrimaryDark)));
        setColorAccent("#" + Integer.toHexString(ContextCompat.getColor(mContext, R.color.colorAccent)));
        setColorSecondary("#" + Integer.toHexString(ContextCompat.getColor(mContext, R.color.colorSecondary)));
        setColorToolBar("#" + Integer.toHexString(ContextCompat.getColor(mContext, R.color.colorToolBar)));
        setColorToolBarMenuItem("#" + Integer.toHexString(ContextCompat.getColor(mContext, R.color.colorToolBarMenuItem)));
    }

    /**
     * Each argument replaces its default exactly as given, null included, so a null database
     * column ends up as a null colour string.
     */
    public ThemeModel(String colorPrimary, String colorPrimaryDark, String colorAccent, String colorSecondary, String colorToolBar, String colorToolBarMenuItem) {
        setColorPrimary(colorPrimary);
        setColorPrimaryDark(colorPrimaryDark);
        setColorAccent(colorAccent);
        setColorSecondary(colorSecondary);
        setColorToolBar(colorToolBar);
        setColorToolBarMenuItem(colorToolBarMenuItem);
    }

    private void setColorAccent(String colorAccent) {
        this.colorAccent = colorAccent;
    }

    private void setColorPrimary(String colorPrimary) {
        this.colorPrimary = colorPrimary;
    }

    private void setColorPrimaryDark(String colorPrimaryDark) {
        this.colorPrimaryDark = colorPrimaryDark;
    }

    private void setColorSecondary(String colorSecondary) {
        this.colorSecondary = colorSecondary;
    }

    public String getColorAccent() {
        return colorAccent;
    }

    public String getColorPrimary() {
        return colorPrimary;
    }

    public String getColorPrimaryDark() {
        return colorPrimaryDark;
    }

    public String getColorSecondary() {
        return colorSecondary;
    }

    public String getColorToolBar() {
        return colorToolBar;
    }

    public String getColorToolBarMenuItem() {
        return colorToolBarMenuItem;
    }

    /**
     * Only the two toolbar setters are public; the other four colours are set only through the
     * constructors or by Jackson.
     */
    public void setColorToolBar(String colorToolBar) {
        this.colorToolBar = colorToolBar;
    }

    public void setColorToolBarMenuItem(String colorToolBarMenuItem) {
        this.colorToolBarMenuItem = colorToolBarMenuItem;
    }
}
