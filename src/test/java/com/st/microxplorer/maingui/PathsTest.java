package com.st.microxplorer.maingui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * The database folder found from the classes folder; an invalid folder falls back to it.
 */
public class PathsTest {

    @Test
    public void databaseFolderFromTheClassesFolder() {
        String db = STM32CubeMX.getDefaultDataBaseInstallationPath();
        assertTrue(db, db.endsWith("/db/"));
        assertTrue(new File(db, "mcu/families.xml").isFile());
        STM32CubeMX.setDataBaseInstallationPath("/no/such/folder");
        assertEquals(db, STM32CubeMX.getDataBaseInstallationPath());
    }
}
