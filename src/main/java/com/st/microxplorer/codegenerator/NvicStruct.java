package com.st.microxplorer.codegenerator;

/**
 * An enabled system vector handed to the main template (getMainConfig's systemVectors).
 */
public class NvicStruct {
}
