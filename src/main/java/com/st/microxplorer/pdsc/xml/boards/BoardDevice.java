package com.st.microxplorer.pdsc.xml.boards;

/**
 * A device mounted on a board (pdsc mountedDevice element).
 */
public class BoardDevice {
    private String dname;
    private String dfamily;

    public BoardDevice(String dname, String dfamily) {
        this.dname = dname;
        this.dfamily = dfamily;
    }

    public String getDname() {
        return dname;
    }

    public String getDfamily() {
        return dfamily;
    }
}
