package com.st.microxplorer.pdsc.xml.boards;

/**
 * A board feature (pdsc feature element): a type, a count and an optional name.
 */
public class BoardFeature {
    private String type;
    private int n;
    private String name;

    public BoardFeature(String type, int n, String name) {
        this.type = type;
        this.n = n;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public int getUValue() {
        return n;
    }

    public String getName() {
        return name;
    }
}
