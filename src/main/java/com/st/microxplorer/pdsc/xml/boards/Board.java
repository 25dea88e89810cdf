/*
 * Holds one board's attributes and its device and feature lists, which readFile fills through the
 * mutable lists returned by the getters. Features can be looked up by pdsc type, by the
 * user-facing name from BoardFeaturesListCte, or by the feature's own name.
 */
package com.st.microxplorer.pdsc.xml.boards;

import com.st.microxplorer.pdsc.xml.PdscXmlConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * A board read from a pdsc file: vendor, name, type, description, mounted devices and features.
 */
public class Board implements PdscXmlConstants {
    private String vendor;
    private String name;
    private String type;
    private String description;
    private List<BoardDevice> mountedDeviceList = new ArrayList<BoardDevice>();
    private List<BoardFeature> featureList = new ArrayList<BoardFeature>();

    public Board(String vendor, String name, String type, String description) {
        this.vendor = vendor;
        this.name = name;
        this.type = type;
        this.description = description;
    }

    public String getVendor() {
        return vendor;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public List<BoardDevice> getMountedDeviceList() {
        return mountedDeviceList;
    }

    public List<BoardFeature> getFeatureList() {
        return featureList;
    }

    /**
     * The first mounted device, or null.
     */
    public BoardDevice getDefaultMountedDevice() {
        // This is the first device in file order.
        return mountedDeviceList.isEmpty() ? null : mountedDeviceList.get(0);
    }

    /**
     * First feature of the type shown to the user under userName, or null.
     */
    public BoardFeature searchFeatureWithUserName(String userName) {
        // Maps the user-facing name in column 1 to the pdsc type in column 0, so "Ethernet"
        // becomes "ETH", then returns the first feature of that type. A name not in the table
        // gives null.
        for (String[] sBoardFeature : BoardFeaturesListCte) {
            if (sBoardFeature[1].equals(userName)) {
                return searchNextFeatureWithType(sBoardFeature[0], 0);
            }
        }
        return null;
    }

    /**
     * The index-th feature of that type, or null.
     */
    public BoardFeature searchNextFeatureWithType(String type, int index) {
        for (BoardFeature clFeature : featureList) {
            // Because of the &&, index is decremented only for features of the matching type. An
            // index of 1 skips the first matching feature and returns the second, and a negative
            // index never matches and gives null.
            if (clFeature.getType().equals(type) && index-- == 0) {
                return clFeature;
            }
        }
        return null;
    }

    public BoardFeature searchFeatureWithName(String name) {
        for (BoardFeature clFeature : featureList) {
            // When several features share a name, the earliest one in file order is returned.
            if (name.equals(clFeature.getName())) {
                return clFeature;
            }
        }
        return null;
    }
}
