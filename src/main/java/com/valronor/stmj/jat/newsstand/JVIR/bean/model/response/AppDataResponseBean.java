package com.valronor.stmj.jat.newsstand.JVIR.bean.model.response;

/**
 * Response of the app-metadata service (journals, issues, configuration and feeds of the app). No
 * caller reads a member yet.
 */
public class AppDataResponseBean {


    public AppDataResponseBean() {
    }
}
