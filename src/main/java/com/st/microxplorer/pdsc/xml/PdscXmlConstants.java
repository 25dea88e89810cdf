package com.st.microxplorer.pdsc.xml;

/**
 * Constants of the board description (.pdsc) files.
 */
public interface PdscXmlConstants {

    /**
     * Board feature types: {type in the pdsc feature element, name shown to the user, kind}.
     * Kind "P" is a peripheral, "C" a connector; other kinds are not selectable.
     */
    String[][] BoardFeaturesListCte = {
        { "ODbg",         "On-board debugger",   "X" },
        { "XTAL",         "Crystal",             "X" },
        { "PWR",          "Power supply",        "X" },
        { "Button",       "Button",              "P" },
        { "LED",          "LED",                 "P" },
        { "LCD",          "LCD",                 "P" },
        { "USART",        "USART",               "P" },
        { "SPI",          "SPI",                 "P" },
        { "I2C",          "I2C",                 "P" },
        { "CAN",          "CAN",                 "P" },
        { "ETH",          "Ethernet",            "P" },
        { "USB",          "USB",                 "P" },
        { "MIC",          "Microphone",          "P" },
        { "Accelerometer","Accelerometer",       "P" },
        { "ArduinoUnoR3", "Arduino connector",   "C" },
        { "ConnOther",    "Other connector",     "C" },
    };
}
