package com.st.microxplorer.db;

/**
 * A board connector: its type is the peripheral name, its name the one shown to the user.
 */
public class ConnectorInfo extends PeriphInfo {
    private String name = "";

    public ConnectorInfo(String type, int maxOccur) {
        super(type, maxOccur);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
