/*
 * Wraps stroke data for the server in four fields: a string c, a float t, a two-level float list s
 * and a three-level float list g, each with a getter and setter and no logic.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

import java.util.List;

public class SignStrokeToServer {
    private String c;

    private List<List<List<Float>>> g;
    private List<List<Float>> s;
    private float t;

    public String getC() {
        return c;
    }

    public List<List<List<Float>>> getG() {
        return g;
    }

    public List<List<Float>> getS() {
        return s;
    }

    public float getT() {
        return t;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setG(List<List<List<Float>>> g) {
        this.g = g;
    }

    public void setS(List<List<Float>> s) {
        this.s = s;
    }

    public void setT(float t) {
        this.t = t;
    }
}
