/*
 * Reads the board list file into PdscPackages and checks the first board's default mounted device
 * and its feature lookups. readFile reports success as a boolean, and both lookups return null
 * when nothing matches.
 */
package com.st.microxplorer.pdsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.st.microxplorer.pdsc.xml.PdscPackages;
import com.st.microxplorer.pdsc.xml.boards.Board;

import org.junit.Test;

/**
 * The shipped board list, read as the board selector reads it.
 */
public class PdscPackagesTest {

    @Test
    public void readsBoardsAndFindsFeatures() {
        PdscPackages pdsc = new PdscPackages();
        // A path with no file gives false rather than an exception, since the test would otherwise
        // stop here. The second argument is 0 in both reads.
        assertFalse(pdsc.readFile("src/main/resources/db/plugins/boardmanager/none.pdsc", 0));
        assertTrue(pdsc.readFile("src/main/resources/db/plugins/boardmanager/boardslist.pdsc", 0));
        Board f407 = pdsc.getBoardList().get(0);
        assertEquals("STM32F407VGTx", f407.getDefaultMountedDevice().getDname());
        assertEquals("STM32F4", f407.getDefaultMountedDevice().getDfamily());
        assertEquals(4, f407.searchFeatureWithUserName("LED").getUValue());
        assertNull(f407.searchFeatureWithUserName("Ethernet"));
        assertEquals("Motor control connector", f407.searchNextFeatureWithType("ConnOther", 0).getName());
        assertNull(f407.searchNextFeatureWithType("ConnOther", 1));
    }
}
