/*
 * Loads microcontroller family descriptions from a main families.xml and from any families.xml
 * files found under a patch directory, and answers queries over the family, subfamily, MCU and
 * peripheral tree they hold. loadFamilies reads the main file under the static database path
 * first, so it lands at index 0 of a fresh document list, then appends each patch document and
 * scans the main document for overall Flash, RAM, IO and E2prom bounds. getFamiliesList,
 * getAllMcusList, the two FromFamiliesDB string queries, saving and the bounds scan read only that
 * first document. getSubFamiliesList and the FromFamilyDB and FromRefName queries walk every
 * loaded document in load order, and the MCU, peripheral and range queries share checkParameters
 * for minimum-resource tests. Most public queries pass a DbException through unchanged and wrap
 * any other exception in a new DbException with a message, and setDataBasePath must be called
 * before loadFamilies.
 */
package com.st.microxplorer.db;

import com.st.microxplorer.altova.db.families.CurrentType;
import com.st.microxplorer.altova.db.families.FamiliesType;
import com.st.microxplorer.altova.db.families.FamilyType;
import com.st.microxplorer.altova.db.families.McuType;
import com.st.microxplorer.altova.db.families.PeripheralType;
import com.st.microxplorer.altova.db.families.SubFamilyType;
import com.st.microxplorer.altova.db.families.TemperatureType;
import com.st.microxplorer.altova.db.families.VoltageType;
import com.st.microxplorer.altova.db.families.families2;
import com.st.microxplorer.altova.db.families.xs.intType;
import com.st.microxplorer.altova.db.families.xs.stringType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class that allows interation with the 'families.xml' file allow interaction with
 * families, subfamilies,...
 * Three main interaction possibility:
 *  - initialize the families database using the families.xml file (and the patch config xml
 *    files). The database path to search the families.xml file must be set before using the
 *    setDataBasePath().
 *  - get several informations from the families.DB such as families list, subfamilies list, mcus
 *    list...
 *  - save the current families.DB configuration into a file.
 */
public class ApiDbFamilies{

    /**
     * Loaded documents in load order: loadFamilies adds the main families.xml first and patch
     * files after it. Nothing here removes entries, so a second loadFamilies call appends the same
     * files again. Index 0 is what getFamiliesDocument, the FamiliesDB string queries, the bounds
     * scan and saving use.
     */
    private ArrayList<families2> RefFamiliesDocument = new ArrayList<families2>();
    /**
     * Static, so one path is shared by every instance. It is read only when loadFamilies builds
     * the main file path, and it stays null until setDataBasePath is called, which yields a path
     * starting with "null".
     */
    private static String databaseWorkingPath;
    /**
     * Concatenated directly between the database path and "families.xml", so "/db" gives
     * "/db/mcu/families.xml".
     */
    private String mcuPath = "/mcu/";

    /**
     * Maxima start at 0 and only grow in computeMcuParameters, so a value stays 0 when no MCU in
     * the main document has that element.
     */
    private int maxFlashSize = 0;
    /**
     * Minima start at -1, which computeMcuParameters treats as "nothing seen yet". A minimum that
     * is still -1 after the scan means no MCU has that element.
     */
    private int minFlashSize = -1;
    private int maxRamSize = 0;
    private int minRamSize = -1;
    private int maxIONb = 0;
    private int minIONb = -1;
    private int maxEepromSize = 0;
    /**
     * The E2prom minimum is never scanned, because only the maximum is updated, so
     * getMinE2PromSize returns 0.
     */
    private int minEepromSize = 0;

    /**
     * Static and shared by every instance, while the bounds it guards are per-instance fields. It
     * is set once the first scan finishes, and nothing here clears it.
     */
    static boolean computedSizeParam = false;

    /**
     * Starts with no documents. Call loadFamilies or setFamiliesDocument before querying, because
     * methods that read the first document fail on the empty list.
     */
    public ApiDbFamilies(){
    }

    /**
     * Sets the families.DB path
     *
     * @param path
     *  Path where the 'families.xml' file can be found.
     */
    public static void setDataBasePath(String path){
        // Static, so it changes the path for every instance. It takes effect only at the next
        // loadFamilies call, since documents already loaded are not reread.
        databaseWorkingPath = path;
    }

    public static String getDataBasePath(){
        return databaseWorkingPath;
    }

    /**
     * Walks every MCU of every subfamily and family in the first document and widens the
     * per-instance bounds with each present Flash, Ram, IONb and E2prom value. Existing bounds are
     * not reset first, but maxima only rise and minima only fall, so rescanning the same document
     * yields the same numbers. Example: Flash values 64, 128, 32 give max 0→64→128→128 and min
     * -1→64→64→32.
     */
    private void computeMcuParameters(){


        // Only the main document is scanned, so MCUs that exist solely in patch files never affect
        // these bounds. With no document loaded, get(0) throws IndexOutOfBoundsException.
        FamiliesType root = getFamiliesDocument().Families3.first();

        for (FamiliesType.MemberElement_Family.MemberElement_Family_Iterator iterator = (FamiliesType.MemberElement_Family.MemberElement_Family_Iterator)root.Family.iterator(); iterator.hasNext();) {

            FamilyType family = (FamilyType)iterator.next();

            for(FamilyType.MemberElement_SubFamily.MemberElement_SubFamily_Iterator findSub = (FamilyType.MemberElement_SubFamily.MemberElement_SubFamily_Iterator)family.SubFamily.iterator(); findSub.hasNext(); ) {

                SubFamilyType subFamily = (SubFamilyType)findSub.next();

                for (SubFamilyType.MemberElement_Mcu.MemberElement_Mcu_Iterator findMcu = (SubFamilyType.MemberElement_Mcu.MemberElement_Mcu_Iterator)subFamily.Mcu.iterator(); findMcu.hasNext(); ) {

                    McuType mcu = (McuType)findMcu.next();

                    // Only the first Flash value is used, even though getMcuListFromFamilyDB shows
                    // an MCU can list several.
                    if(mcu.Flash.exists()){
                        int mcuFlashSize = mcu.Flash.at(0).getValue();
                        if(mcuFlashSize > maxFlashSize ){
                            maxFlashSize = mcuFlashSize;
                        }
                        // The -1 test lets the first value seen replace the sentinel. A plain
                        // greater-than test alone would never fire, since -1 > 64 is false.
                        if(minFlashSize == -1 || minFlashSize > mcuFlashSize){
                            minFlashSize = mcuFlashSize;
                        }
                    }

                    if(mcu.Ram.exists()){
                        int mcuRamSize = mcu.Ram.at(0).getValue();
                        if(mcuRamSize > maxRamSize){
                            maxRamSize = mcuRamSize;
                        }
                        if(minRamSize == -1 || minRamSize > mcuRamSize){
                            minRamSize = mcuRamSize;
                        }
                    }

                    if(mcu.IONb.exists()){
                        int mcuIONb = mcu.IONb.at(0).getValue();
                        if(mcuIONb > maxIONb){
                            maxIONb = mcuIONb;
                        }
                        if(minIONb == -1 || minIONb > mcuIONb){
                            minIONb = mcuIONb;
                        }
                    }
                    // E2prom is optional per MCU, and only its maximum is tracked.
                    if(mcu.E2prom.exists()){
                        int mcuEepromSize = mcu.E2prom.at(0).getValue();
                        if(mcuEepromSize > maxEepromSize){
                            maxEepromSize =  mcuEepromSize;
                        }
                    }
                }
            }
        }
        // Set only after the full scan. An exception in the loop leaves it false, so the next
        // getter scans again.
        computedSizeParam = true;
    }

    /**
     * Each bound getter scans on first use if loadFamilies has not already done so. They all read
     * the same flag, so the first call fills every bound at once.
     */
    public int getMaxFlashSize(){
        if( !computedSizeParam){
            computeMcuParameters();
        }
        return maxFlashSize;
    }

    /**
     * May return -1 when no MCU in the main document has a Flash value; the RAM and IO minima
     * behave the same way.
     */
    public int getMinFlashSize(){
        if( !computedSizeParam){
            computeMcuParameters();
        }
        return minFlashSize;
    }

    public int getMaxRamSize(){
        if( !computedSizeParam){
            computeMcuParameters();
        }
        return maxRamSize;
    }

    public int getMinRamSize(){
        if( !computedSizeParam){
            computeMcuParameters();
        }
        return minRamSize;
    }

    public int getMaxIOCount(){
        if( !computedSizeParam){
            computeMcuParameters();
        }
        return maxIONb;
    }

    public int getMinIOCount(){
        if( !computedSizeParam){
            computeMcuParameters();
        }
        return minIONb;
    }

    public int getMaxE2PromSize(){
        if( !computedSizeParam){
            computeMcuParameters();
        }
        return maxEepromSize;
    }

    /**
     * Always 0, as computeMcuParameters never updates the E2prom minimum.
     */
    public int getMinE2PromSize(){
        if( !computedSizeParam){
            computeMcuParameters();
        }
        return minEepromSize;
    }


    /**
     * Depth-first walk of a directory tree that appends every file named exactly "families.xml" to
     * the document list and ignores all other files. The order follows File.listFiles, which
     * guarantees none, so the order of patch documents is not fixed.
     */
    private void setFamiliesDocuments(File path) throws DbException{
       for (File f : path.listFiles() )
       {
          if(f.isDirectory() ) {
              setFamiliesDocuments(f);
          }
          else if(f.getName().equals("families.xml")) {
              try {
                  // A load failure stops the whole walk, and documents already appended stay in
                  // the list.
                  setFamiliesDocument(families2.loadFromFile(f.getAbsolutePath()));
              } catch (Exception e) {
                  // Wraps the cause with the failing file's absolute path, so the caller can see
                  // which patch file could not be read.
                  throw new DbException(e, "error with : " + f.getAbsolutePath());
              }
          }
       }
    }

    /**
     * Reads the families.xml file, initializes the corresponding object data structures
     * to interact with the families.DB API. As the families.xml  might be patched with
     * additional configuration files.
     *
     * Carefull, if the database working path is not set properly, the database may
     * not be initialized properly.
     *
     * @see    setDataBasePath
     * @throws DbException
     */
    public void loadFamilies() throws DbException{
        // One try covers both the main file and the patch walk, so a patch failure also surfaces
        // from here and skips computeMcuParameters.
        try{
            // The main file becomes index 0 only because it is appended before any patch document.
            setFamiliesDocument(families2.loadFromFile(databaseWorkingPath+mcuPath+"families.xml"));
            // The patch directory comes from DbFinder, and its families.xml files are appended
            // after the main document.
            File rootPatch = new File(DbFinder.getPatchDir());
            // A missing patch directory, or a path that is a plain file, is skipped silently, and
            // only the main document is loaded.
            if(rootPatch.isDirectory()){
                setFamiliesDocuments(rootPatch);
            }
        }catch(Exception e){
            // A DbException from the patch walk already names its file and is rethrown as is. Any
            // other exception is wrapped with the main file's path.
            if(!(e instanceof DbException)){
                throw new DbException(e, "Cannot open file : "+databaseWorkingPath+mcuPath+"families.xml");
            }else{
                throw (DbException)e;
            }
        }

        // Runs after the patches are loaded but still scans only the main document. Because the
        // flag is set here, the bound getters skip their lazy scan after a successful load.
        computeMcuParameters();
    }

    /**
     * This API allows to get the families list.
     *
     * @return A String corresponding to the families list with comas in between : "eg. : STM32F0,STM32L0,STM32F1"
     * @throws DbException
     */
    public String getFamiliesList() throws DbException{
        // Joins the family names of the main document with a comma after each one, then strips the
        // trailing comma at the end. Patch documents are not consulted, and duplicate names are
        // kept.
        String strFamiliesList = "";
        try{
            families2 doc = getFamiliesDocument();
            FamiliesType root = doc.Families3.first();
            for (FamiliesType.MemberElement_Family.MemberElement_Family_Iterator iterator = (FamiliesType.MemberElement_Family.MemberElement_Family_Iterator)root.Family.iterator(); iterator.hasNext();) {

                FamilyType family = (FamilyType)iterator.next();
                strFamiliesList += family.Name.getValue()+",";
            }

        }catch(Exception e){
            if(!(e instanceof DbException)){
                throw new DbException(e, "Cannot get Families List.");
            }else{
                throw (DbException)e;
            }
        }
        // Removes only the final comma, so "STM32F0,STM32L0," becomes "STM32F0,STM32L0". With no
        // families the string stays empty and the test is false.
        if(strFamiliesList.lastIndexOf(",")!=-1)
            strFamiliesList = strFamiliesList.substring(0, strFamiliesList.lastIndexOf(","));
        return strFamiliesList;
    }

    /**
     * Get list of all the devices.
     *
     * @return Returns a list of all the devices supported by families.DB
     *
     * @throws DbException
     */

    public List<String> getAllMcusList(boolean displayError) throws DbException{

        // Collects the RefName of every MCU in the main document, in document order with
        // duplicates kept, and can report MCUs that lack Flash, IONb or Ram.
        List<String> mcus = new ArrayList<String>();

        try{
            FamiliesType root = getFamiliesDocument().Families3.first();

            for (FamiliesType.MemberElement_Family.MemberElement_Family_Iterator iterator = (FamiliesType.MemberElement_Family.MemberElement_Family_Iterator)root.Family.iterator(); iterator.hasNext();) {

                FamilyType family = (FamilyType)iterator.next();

                for(FamilyType.MemberElement_SubFamily.MemberElement_SubFamily_Iterator findSub = (FamilyType.MemberElement_SubFamily.MemberElement_SubFamily_Iterator)family.SubFamily.iterator(); findSub.hasNext(); ) {

                    SubFamilyType subFamily = (SubFamilyType)findSub.next();

                    for (SubFamilyType.MemberElement_Mcu.MemberElement_Mcu_Iterator findMcu = (SubFamilyType.MemberElement_Mcu.MemberElement_Mcu_Iterator)subFamily.Mcu.iterator(); findMcu.hasNext(); ) {

                        McuType mcu = (McuType)findMcu.next();

                        String error = "";

                        // The MCU is listed before its elements are checked, so an incomplete
                        // entry is still returned. The checks only feed the optional report.
                        mcus.add(mcu.RefName.getValue());

                        if( !mcu.Flash.exists())
                            error += "Flash attribute not defined, ";
                        if( !mcu.IONb.exists())
                            error += "IONb attribute not defined, ";
                        if( !mcu.Ram.exists())
                            error += "Ram attribute not defined, ";

                        // With displayError true, prints one line per incomplete MCU to standard
                        // output: the RefName, a colon, then text such as "Flash attribute not
                        // defined, Ram attribute not defined, ", trailing separator included.
                        if( !error.isEmpty() && displayError)
                            System.out.println(mcu.RefName.getValue() + ":" + error);
                    }
                }
            }

        }catch(Exception e){
            if(!(e instanceof DbException)){
                throw new DbException(e, "Cannot get Mcus List");
            }else{
                throw (DbException)e;
            }
        }
        return mcus;
    }

    /**
     * Get the list of all subfamilies.
     *
     * @param  familyName
     *         The family you want the list of subfamilies.
     *
     * @return A String corresponding to the subfamilies list of the selected family with coma in between
     * @throws DbException
     */
    public String getSubFamiliesList(String familyName)  throws DbException{
        // A comma is appended after each name, and the duplicate check below needs it to match
        // whole names. Example: with "A,B," checking "B" tests ",A,B," for ",B," and skips it. A
        // list holding only "AB," does not block "A", since ",AB," lacks ",A,".
        String strSubFamiliesList = "";
        try{
            // Unlike getFamiliesList, this walks every loaded document, so subfamilies added by
            // patch files are included.
            for( families2 families : RefFamiliesDocument){
                families2 doc = families;
                FamiliesType root = doc.Families3.first();

                for (FamiliesType.MemberElement_Family.MemberElement_Family_Iterator iterator = (FamiliesType.MemberElement_Family.MemberElement_Family_Iterator)root.Family.iterator(); iterator.hasNext();) {

                    FamilyType family = (FamilyType)iterator.next();
                    // Uses a case-insensitive substring match rather than equality. "f0" selects
                    // every family whose name contains "F0" in any case, and an empty familyName
                    // selects all families.
                    if(family.Name.getValue().toLowerCase().contains(familyName.toLowerCase())){
                        for (FamilyType.MemberElement_SubFamily.MemberElement_SubFamily_Iterator subFamilyIterator = (FamilyType.MemberElement_SubFamily.MemberElement_SubFamily_Iterator)family.SubFamily.iterator(); subFamilyIterator.hasNext();) {
                            SubFamilyType subFamily = (SubFamilyType)subFamilyIterator.next();
                            // possible duplicate into several file => remove it
                            String str = subFamily.Name.getValue();
                            // The duplicate check matches whole comma-separated names in the joined
                            // text, removing names already listed from an earlier document.
                            if(!("," + strSubFamiliesList).contains("," + str + ","))
                                strSubFamiliesList += str+",";
                        }
                    }
                }
            }
        }catch(Exception e){
            if(!(e instanceof DbException)){
                throw new DbException(e, "Cannot get Mcus List for "+familyName);
            }else{
                throw (DbException)e;
            }
        }
        // Drops the final comma as getFamiliesList does, so an unknown family gives an empty
        // string.
        if(strSubFamiliesList.lastIndexOf(",")!=-1)
            strSubFamiliesList = strSubFamiliesList.substring(0, strSubFamiliesList.lastIndexOf(","));
        return strSubFamiliesList;
    }

    /**
     * Get the list of all MCUs of a certain family type (eg. STM32F1).
     *
     * @param  familyName
     *         The family you want the MCUs list of.
     *
     * @return A String corresponding to the MCUs list of the selected family with coma in between : "eg. : STM32L011D3P6, STM32L011D4P6...."
     * @throws DbException
     */
    public String getMcusListFromFamiliesDB(String familyName)  throws DbException{

        // Lists the Name of every MCU in the main-document families whose name starts with
        // familyName. Repeated names are kept, and patch documents are not read.
        String strMcusList = "";
        try{
            FamiliesType root = getFamiliesDocument().Families3.first();

            for (FamiliesType.MemberElement_Family.MemberElement_Family_Iterator iterator = (FamiliesType.MemberElement_Family.MemberElement_Family_Iterator)root.Family.iterator(); iterator.hasNext();) {

                FamilyType family = (FamilyType)iterator.next();

                // startsWith is case-sensitive, unlike the substring match in getSubFamiliesList,
                // and an empty familyName matches every family.
                if(family.Name.getValue().startsWith(familyName)){

                    for(FamilyType.MemberElement_SubFamily.MemberElement_SubFamily_Iterator findSub = (FamilyType.MemberElement_SubFamily.MemberElement_SubFamily_Iterator)family.SubFamily.iterator(); findSub.hasNext(); ) {

                        SubFamilyType subFamily = (SubFamilyType)findSub.next();

                        for (SubFamilyType.MemberElement_Mcu.MemberElement_Mcu_Iterator findMcu = (SubFamilyType.MemberElement_Mcu.MemberElement_Mcu_Iterator)subFamily.Mcu.iterator(); findMcu.hasNext(); ) {

                            McuType mcu = (McuType)findMcu.next();

                            // Uses the Name element rather than RefName, and each MCU entry adds
                            // its own copy.
                            strMcusList += mcu.Name.getValue()+",";
                        }
                    }
                }
            }

        }catch(Exception e){
            if(!(e instanceof DbException)){
                throw new DbException(e, "Cannot get Mcus List for "+familyName);
            }else{
                throw (DbException)e;
            }
        }
        if(strMcusList.lastIndexOf(",")!=-1)
            strMcusList = strMcusList.substring(0, strMcusList.lastIndexOf(","));
        return strMcusList;
    }

    /**
     * Get the list of all packages of a certain MCU within a family type (eg. STM32F1).
     *
     * @param  familyName
     *         The family you want the packages list of.
     *
     * @param  mcuName
     *         The MCU you want the packages list of.
     *
     * @return A String corresponding to the Packages list of the selected MCU with a coma in between : "eg. : TFBGA100,VFQFPN32,LQFP32 ..."
     * @throws DbException
     */
    public String getPackagesListFromFamiliesDB(String familyName, String mcuName )  throws DbException{

        // Collects the prefix-stripped package of every main-document MCU entry whose family name
        // starts with familyName and whose Name equals mcuName ignoring case. Each matching entry
        // adds one package, and repeats are kept.
        String strPackagesList = "";
        try{
            FamiliesType root = getFamiliesDocument().Families3.first();

            for (FamiliesType.MemberElement_Family.MemberElement_Family_Iterator iterator = (FamiliesType.MemberElement_Family.MemberElement_Family_Iterator)root.Family.iterator(); iterator.hasNext();) {

                FamilyType family = (FamilyType)iterator.next();

                if(family.Name.getValue().startsWith(familyName)){

                    for(FamilyType.MemberElement_SubFamily.MemberElement_SubFamily_Iterator findSub = (FamilyType.MemberElement_SubFamily.MemberElement_SubFamily_Iterator)family.SubFamily.iterator(); findSub.hasNext(); ) {

                        SubFamilyType subFamily = (SubFamilyType)findSub.next();

                        for (SubFamilyType.MemberElement_Mcu.MemberElement_Mcu_Iterator findMcu = (SubFamilyType.MemberElement_Mcu.MemberElement_Mcu_Iterator)subFamily.Mcu.iterator(); findMcu.hasNext(); ) {

                            McuType mcu = (McuType)findMcu.next();

                            if(mcu.Name.getValue().equalsIgnoreCase(mcuName))
                                strPackagesList += getPackageWithoutPrefix(mcu)+",";
                        }
                    }
                }
            }

        }catch(Exception e){
            if(!(e instanceof DbException)){
                throw new DbException(e, "Cannot get package List for "+mcuName);
            }else{
                throw (DbException)e;
            }
        }
        if(strPackagesList.lastIndexOf(",")!=-1)
            strPackagesList = strPackagesList.substring(0, strPackagesList.lastIndexOf(","));

        // Always writes the result to standard output, even when it is empty.
        System.out.println("Package name list of "+mcuName+": "+strPackagesList);
        return strPackagesList;
    }

    /**
     * Returns the first loaded document, normally the main families.xml. ArrayList.get throws
     * IndexOutOfBoundsException when nothing is loaded.
     */
    public families2 getFamiliesDocument() {
        return RefFamiliesDocument.get(0);
    }

    /**
     * Appends rather than replaces, so calling it before loadFamilies makes the given document
     * index 0, ahead of the main file.
     */
    public void setFamiliesDocument(families2 refFamiliesDocument) {
        RefFamiliesDocument.add(refFamiliesDocument);
    }

    public void setMcusList(String mcusList) {
    }

    public void setPackagesList(String packagesList) {
    }

    /**
     * Write the current configuration of the family.DB to the given filename.
     *
     * @param configFileName : Name of the file where the current configuration of the family.DB should be saved.
     *
     * @throws DbException
     */
    public void saveFamiliesConfig(String configFileName) throws DbException{
        try{
            // Saves only the first document, so content from patch files is not written.
            getFamiliesDocument().saveToFile(configFileName, true);
        }catch(Exception e){
            if(!(e instanceof DbException)){
                throw new DbException(e, "Cannot save current configuration into "+configFileName+"file.");
            }else{
                throw (DbException)e;
            }
        }
    }

    /**
     * Get a list of all peripherals available on a certain mcu (eg. stm32f1)
     *
     * @param  requestedSet : a MCU Info Object, giving family, subfamily, mcu and package name.
     *
     * @return A List of peripheral info object that are supported by the mcu list
     *
     * @throws DbException  if the family has an invalid data format or just the fact that the families
     *         database cannot be found or read.
     */
    public List<PeriphInfo> getPeriphInfoListFromFamilyDB(McuInfo requestedSet) throws DbException{

        // Checked before the try block, so this DbException reaches the caller directly. An empty
        // family name would otherwise match every family through startsWith.
        if(requestedSet.getFamilyName().equalsIgnoreCase(""))
            throw new DbException("Family Name is missing.");

        // Merged peripherals of all MCUs that pass every filter, with one entry per peripheral
        // type, ignoring case.
        List<PeriphInfo> periphList = new ArrayList<PeriphInfo>();
        try{
            for( families2 families : RefFamiliesDocument){
                families2 doc = families;
                FamiliesType root = doc.Families3.first();

                for (FamiliesType.MemberElement_Family.MemberElement_Family_Iterator iterator = (FamiliesType.MemberElement_Family.MemberElement_Family_Iterator)root.Family.iterator(); iterator.hasNext();) {

                    FamilyType family = (FamilyType)iterator.next();
                    // The family is matched by case-sensitive prefix. The subfamily, MCU name and
                    // package are then matched by case-insensitive equality, and each of these
                    // filters is skipped when its requested value is empty.
                    if(family.Name.getValue().startsWith(requestedSet.getFamilyName())){
                        for (FamilyType.MemberElement_SubFamily.MemberElement_SubFamily_Iterator subFamilyIterator = (FamilyType.MemberElement_SubFamily.MemberElement_SubFamily_Iterator)family.SubFamily.iterator(); subFamilyIterator.hasNext();) {
                            SubFamilyType subFamily = (SubFamilyType)subFamilyIterator.next();

                            if(requestedSet.getSubFamilyName().isEmpty() ||
                               subFamily.Name.getValue().equalsIgnoreCase(requestedSet.getSubFamilyName())){
                                for (SubFamilyType.MemberElement_Mcu.MemberElement_Mcu_Iterator mcuIterator = (SubFamilyType.MemberElement_Mcu.MemberElement_Mcu_Iterator)subFamily.Mcu.iterator(); mcuIterator.hasNext();) {
                                    McuType mcu = (McuType)mcuIterator.next();

                                    // An MCU must also pass checkParameters, so one that lacks
                                    // Flash, IONb or Ram is never counted, even when no size was
                                    // requested.
                                    if((requestedSet.getMcuName().isEmpty() || mcu.Name.getValue().equalsIgnoreCase(requestedSet.getMcuName()))&&
                                        (requestedSet.getPackName().isEmpty() || getPackageWithoutPrefix(mcu).equalsIgnoreCase(requestedSet.getPackName()))&&
                                        checkParameters(mcu, requestedSet)){
                                        for (McuType.MemberElement_Peripheral.MemberElement_Peripheral_Iterator peripheralIterator = (McuType.MemberElement_Peripheral.MemberElement_Peripheral_Iterator)mcu.Peripheral.iterator(); peripheralIterator.hasNext();) {
                                            PeripheralType mcuPeriph = (PeripheralType)peripheralIterator.next();

                                            // Searches the merged list linearly by type, and a
                                            // type already present keeps the larger MaxOccurs.
                                            // Example: USART with 3 on one MCU and 5 on another
                                            // yields a single USART entry with 5, in either order.
                                            // The entry keeps the spelling from the first MCU that
                                            // listed it.
                                            boolean foundPeriph = false;
                                            for(PeriphInfo currentPeriph : periphList){
                                                if(currentPeriph.getPeriphName().equalsIgnoreCase(mcuPeriph.Type.getValue())){
                                                    foundPeriph = true;
                                                    if(mcuPeriph.MaxOccurs.getValue() > currentPeriph.getMaxOccur())
                                                        currentPeriph.setMaxOccur(mcuPeriph.MaxOccurs.getValue());
                                                    break;
                                                }
                                            }
                                            if (!foundPeriph)
                                                periphList.add(new PeriphInfo(mcuPeriph.Type.getValue(),mcuPeriph.MaxOccurs.getValue()));

                                        }
                                    }

                                }

                            }

                        }
                    }
                }
            }

        }catch(Exception e){
            if(!(e instanceof DbException)){
                throw new DbException(e, "Cannot get PeriphInfo from FamilyDB.");
            }else{
                throw (DbException)e;
            }
        }
        return periphList;
    }


    /**
     * Returns the package of a MCU by its reference name
     *
     * @param refname : a key value for a specific MCU (defined into families.DB)
     *
     * @return package name
     *
     * @throws DbException  if the family has an invalid data format or just the fact that the families
     *         database cannot be found or read.
     */
    public String getPackageFromRefName(String refname) throws DbException{

        try{
            // Searches every document in load order and returns on the first RefName match,
            // ignoring case, so the main document wins over patches.
            for( families2 families : RefFamiliesDocument){
                families2 doc = families;
                FamiliesType root = doc.Families3.first();

                for (FamiliesType.MemberElement_Family.MemberElement_Family_Iterator iterator = (FamiliesType.MemberElement_Family.MemberElement_Family_Iterator)root.Family.iterator(); iterator.hasNext();) {

                    FamilyType family = (FamilyType)iterator.next();
                    for (FamilyType.MemberElement_SubFamily.MemberElement_SubFamily_Iterator subFamilyIterator = (FamilyType.MemberElement_SubFamily.MemberElement_SubFamily_Iterator)family.SubFamily.iterator(); subFamilyIterator.hasNext();) {
                        SubFamilyType subFamily = (SubFamilyType)subFamilyIterator.next();

                        for (SubFamilyType.MemberElement_Mcu.MemberElement_Mcu_Iterator mcuIterator = (SubFamilyType.MemberElement_Mcu.MemberElement_Mcu_Iterator)subFamily.Mcu.iterator(); mcuIterator.hasNext();) {
                            McuType mcu = (McuType)mcuIterator.next();

                            if(mcu.RefName.getValue().equalsIgnoreCase(refname)){
                                // Returns the raw PackageName without getPackageWithoutPrefix,
                                // unlike the package queries, so any prefix is kept.
                                return mcu.PackageName.getValue();
                            }
                        }
                    }
                }
            }

        }catch(Exception e){
            if(!(e instanceof DbException)){
                throw new DbException(e, "Cannot get PeriphInfo from FamilyDB.");
            }else{
                throw (DbException)e;
            }
        }
        // null means no loaded document has that RefName, so callers must check for it.
        return null;
    }

    /**
     * Get a list of all peripherals available on a certain mcu (eg. stm32f1)
     *
     * @param refname : default mcu refName (according to data base)
     *
     * @return A List of peripheral info object
     *
     * @throws DbException  if the family has an invalid data format or just the fact that the families
     *         database cannot be found or read.
     */
    public List<PeriphInfo> getPeriphFromRefName(String refname) throws DbException{
        // Merges the peripherals of every MCU entry whose RefName equals refname ignoring case,
        // across all documents. An MCU that also appears in a patch file contributes both sets.
        List<PeriphInfo> periphList = new ArrayList<PeriphInfo>();
        try{
            for( families2 families : RefFamiliesDocument){
                families2 doc = families;
                FamiliesType root = doc.Families3.first();

                for (FamiliesType.MemberElement_Family.MemberElement_Family_Iterator iterator = (FamiliesType.MemberElement_Family.MemberElement_Family_Iterator)root.Family.iterator(); iterator.hasNext();) {

                    FamilyType family = (FamilyType)iterator.next();
                    for (FamilyType.MemberElement_SubFamily.MemberElement_SubFamily_Iterator subFamilyIterator = (FamilyType.MemberElement_SubFamily.MemberElement_SubFamily_Iterator)family.SubFamily.iterator(); subFamilyIterator.hasNext();) {
                        SubFamilyType subFamily = (SubFamilyType)subFamilyIterator.next();

                        for (SubFamilyType.MemberElement_Mcu.MemberElement_Mcu_Iterator mcuIterator = (SubFamilyType.MemberElement_Mcu.MemberElement_Mcu_Iterator)subFamily.Mcu.iterator(); mcuIterator.hasNext();) {
                            McuType mcu = (McuType)mcuIterator.next();

                            if(mcu.RefName.getValue().equalsIgnoreCase(refname)){
                                for (McuType.MemberElement_Peripheral.MemberElement_Peripheral_Iterator peripheralIterator = (McuType.MemberElement_Peripheral.MemberElement_Peripheral_Iterator)mcu.Peripheral.iterator(); peripheralIterator.hasNext();) {
                                    PeripheralType mcuPeriph = (PeripheralType)peripheralIterator.next();

                                    // Uses the same merge as getPeriphInfoListFromFamilyDB: one
                                    // entry per type, ignoring case, keeping the larger MaxOccurs.
                                    boolean foundPeriph = false;
                                    for(PeriphInfo currentPeriph : periphList){
                                        if(currentPeriph.getPeriphName().equalsIgnoreCase(mcuPeriph.Type.getValue())){
                                            foundPeriph = true;
                                            if(mcuPeriph.MaxOccurs.getValue() > currentPeriph.getMaxOccur())
                                                currentPeriph.setMaxOccur(mcuPeriph.MaxOccurs.getValue());
                                            break;
                                        }
                                    }
                                    if (!foundPeriph)
                                        periphList.add(new PeriphInfo(mcuPeriph.Type.getValue(),mcuPeriph.MaxOccurs.getValue()));

                                }
                            }

                        }
                    }
                }
            }

        }catch(Exception e){
            if(!(e instanceof DbException)){
                throw new DbException(e, "Cannot get PeriphInfo from FamilyDB.");
            }else{
                throw (DbException)e;
            }
        }
        return periphList;
    }

    /**
     * Treats each requested size as a minimum the MCU must meet, comparing only the first value of
     * each element. Flash, IONb and Ram are mandatory, so a missing element rejects the MCU even
     * when the request is 0. Example: a requested Flash of 64 against an MCU whose first Flash is
     * 32 returns false, while 128 passes on to the IO check.
     */
    private boolean checkParameters(McuType mcu, McuInfo requestedSet){

        if (mcu.Flash.exists()){
            if( mcu.Flash.at(0).getValue() < requestedSet.getFlashSize())
                return false;
        }else{ // can't read the current value, but as it's required => can't support current mcu
            return false;
        }
        if (mcu.IONb.exists()){
            if( mcu.IONb.at(0).getValue() < requestedSet.getIOCount())
                return false;
        }else{ // can't read the current value, but as it's required => can't support current mcu
            return false;
        }
        if (mcu.Ram.exists()){
            if( mcu.Ram.at(0).getValue() < requestedSet.getRamSize())
                return false;
        }else{ // can't read the current value, but as it's required => can't support current mcu
            return false;
        }
        // E2prom is checked only when the request is non-zero, so MCUs without E2prom still pass a
        // request of 0.
        if (requestedSet.getE2prom() != 0){
            if (mcu.E2prom.exists()){
                if( mcu.E2prom.at(0).getValue() < requestedSet.getE2prom())
                    return false;
            }else{ // can't read the current value, but as it's required => can't support current mcu
                return false;
            }
        }
        return true;
    }

    /**
     * Get a list of MCUs for a certain family with certain characteristics
     *
     * @param  requestedSet : a MCU Info Object (definie by the user)
     *
     * @param  requestedPeriphList : a list of peripherals that must be included for defined this list (a Peripheral supports multiple occurrence)
     *
     * @return A list of Mcu object that validate requested criteria
     *
     * @throws DbException  if the family has an invalid data format or just the fact that the families
     *         database cannot be found or read.
     */
    public List<McuInfo> getMcuListFromFamilyDB(McuInfo requestedSet, List<PeriphInfo> requestedPeriphList) throws DbException{

        // Applies the same family, subfamily, name, package and checkParameters filters as
        // getPeriphInfoListFromFamilyDB. It then keeps only MCUs that meet every requested
        // peripheral and turns each one into an McuInfo filled from its elements.
        List<McuInfo> mcuList = new ArrayList<McuInfo>();
        try{
            for( families2 families : RefFamiliesDocument){
                families2 doc = families;
                FamiliesType root = doc.Families3.first();

                for (FamiliesType.MemberElement_Family.MemberElement_Family_Iterator iterator = (FamiliesType.MemberElement_Family.MemberElement_Family_Iterator)root.Family.iterator(); iterator.hasNext();) {

                    FamilyType family = (FamilyType)iterator.next();
                    // There is no empty-family check here, so an empty family name selects every
                    // family through startsWith.
                    if(family.Name.getValue().startsWith(requestedSet.getFamilyName())){
                        for (FamilyType.MemberElement_SubFamily.MemberElement_SubFamily_Iterator subFamilyIterator = (FamilyType.MemberElement_SubFamily.MemberElement_SubFamily_Iterator)family.SubFamily.iterator(); subFamilyIterator.hasNext();) {
                            SubFamilyType subFamily = (SubFamilyType)subFamilyIterator.next();

                            if(requestedSet.getSubFamilyName().isEmpty() ||
                               subFamily.Name.getValue().equalsIgnoreCase(requestedSet.getSubFamilyName())){
                                for (SubFamilyType.MemberElement_Mcu.MemberElement_Mcu_Iterator mcuIterator = (SubFamilyType.MemberElement_Mcu.MemberElement_Mcu_Iterator)subFamily.Mcu.iterator(); mcuIterator.hasNext();) {
                                    McuType mcu = (McuType)mcuIterator.next();

                                    if((requestedSet.getMcuName().isEmpty() || mcu.Name.getValue().equalsIgnoreCase(requestedSet.getMcuName()))&&
                                        (requestedSet.getPackName().isEmpty() || getPackageWithoutPrefix(mcu).equalsIgnoreCase(requestedSet.getPackName()))&&
                                        checkParameters(mcu, requestedSet)){

                                        // Starts true, so an empty peripheral list, or one with no
                                        // requested entries, accepts the MCU.
                                        boolean foundCurrReqPeriph = true;
                                        for(PeriphInfo requestedPeriph : requestedPeriphList){
                                            // Entries whose isRequested is false impose nothing
                                            // and are skipped.
                                            if(!requestedPeriph.isRequested){
                                                foundCurrReqPeriph = true;
                                                continue;
                                            }
                                            // need to check for all peripherals if it suports the request
                                            foundCurrReqPeriph = false;
                                            for (McuType.MemberElement_Peripheral.MemberElement_Peripheral_Iterator peripheralIterator = (McuType.MemberElement_Peripheral.MemberElement_Peripheral_Iterator)mcu.Peripheral.iterator(); peripheralIterator.hasNext();) {
                                                PeripheralType periph = (PeripheralType)peripheralIterator.next();
                                                if(requestedPeriph.getPeriphName().equalsIgnoreCase(periph.Type.getValue())){
                                                    // The MCU must list the type and offer at least the
                                                    // requested count. Example: requesting 2 against a
                                                    // MaxOccurs of 3 passes. Requesting 4 keeps
                                                    // searching and fails if no other entry of that type
                                                    // offers 4 or more.
                                                    if(requestedPeriph.getRequestedOccur() <= periph.MaxOccurs.getValue()){
                                                        foundCurrReqPeriph = true;
                                                        break;
                                                    }
                                                }
                                            }
                                            // Stops at the first unmet requirement with the flag
                                            // false, so the MCU is dropped.
                                            if(!foundCurrReqPeriph){
                                                break;
                                            }
                                        }
                                        if(foundCurrReqPeriph){
                                            // The package is stored without its prefix, and
                                            // RefName and RPN are copied only when present.
                                            McuInfo cur = new McuInfo(family.Name.getValue(),subFamily.Name.getValue(), mcu.Name.getValue(), getPackageWithoutPrefix(mcu));
                                            if( mcu.RefName.exists())
                                                cur.setRefName(mcu.RefName.getValue());
                                            if( mcu.RPN.exists())
                                                cur.setRPN(mcu.RPN.getValue());

                                            // This loop and the next four read only the first
                                            // Core, Frequency, E2prom, IONb or Ram value and then
                                            // break. Nothing is set when the element is absent.
                                            for(  Iterator core = mcu.Core.iterator(); core.hasNext(); ) {
                                                cur.setCore( ((stringType)(core.next())).getValue());
                                                break;
                                            }
                                            for(  Iterator frequency = mcu.Frequency.iterator(); frequency.hasNext(); ) {
                                                cur.setFrequency( ((intType)(frequency.next())).getValue());
                                                break;
                                            }

                                            for(  Iterator ee = mcu.E2prom.iterator(); ee.hasNext(); ) {
                                                cur.setE2prom( ((intType)(ee.next())).getValue());
                                                break;
                                            }
                                            for(  Iterator io = mcu.IONb.iterator(); io.hasNext(); ) {
                                                cur.setIo( ((intType)(io.next())).getValue());
                                                break;
                                            }
                                            for(  Iterator ram = mcu.Ram.iterator(); ram.hasNext(); ) {
                                                cur.setRamSize( ((intType)(ram.next())).getValue());
                                                break;
                                            }
                                            // Flash has no break, so every listed Flash value is
                                            // added, whereas checkParameters compared only the
                                            // first.
                                            for(  Iterator flash = mcu.Flash.iterator(); flash.hasNext(); ) {
                                                cur.addFlash( ((intType)(flash.next())).getValue());
                                            }
                                            // Voltage, Current and Temperature also use only their
                                            // first element, and each bound is set only when that
                                            // element has it.
                                            for(  Iterator  volt = mcu.Voltage.iterator(); volt.hasNext(); ) {
                                                VoltageType vol = ((VoltageType)(volt.next()));
                                                if (vol.Min.exists())
                                                    cur.setVoltage_min( vol.Min.getValue());
                                                if (vol.Max.exists())
                                                    cur.setVoltage_max( vol.Max.getValue());
                                                break;
                                            }
                                            for(  Iterator  current = mcu.Current.iterator(); current.hasNext(); ) {
                                                CurrentType curr = ((CurrentType)(current.next()));
                                                if (curr.Lowest.exists())
                                                    cur.setCurrent_lowest( curr.Lowest.getValue());
                                                if (curr.Run.exists())
                                                    cur.setCurrent_run( curr.Run.getValue());
                                                break;
                                            }
                                            for(  Iterator  temp = mcu.Temperature.iterator(); temp.hasNext(); ) {
                                                TemperatureType temperature = ((TemperatureType)(temp.next()));
                                                if (temperature.Min.exists())
                                                    cur.setTemp_min( temperature.Min.getValue() );
                                                if (temperature.Max.exists())
                                                    cur.setTemp_max( temperature.Max.getValue() );
                                                break;
                                            }

                                            // There is no de-duplication, so an MCU present in two
                                            // loaded documents appears once per document.
                                            mcuList.add(cur);
                                        }
                                    }

                                }

                            }

                        }
                    }
                }
            }

        }catch(Exception e){
            if(!(e instanceof DbException)){
                throw new DbException(e, "Cannot get Families List.");
            }
            // Reached only with a DbException, since any other exception was thrown on the line
            // above.
            throw (DbException)e;
        }
        return mcuList;
    }

    /**
     * Get a list of all available packages of a certain mcu type
     *
     * @param  requestedSet : a MCU Info Object. MUST be defined to retrieve package list!
     *
     * @return A list of String that corresponds to the list of avaialble packages for defined MCU
     *
     * @throws DbException  if the family has an invalid data format or just the fact that the families
     *         database cannot be found or read.
     */
    public List<String> getPackageListFromFamilyDB(McuInfo requestedSet) throws DbException{

        // Collects the distinct prefix-stripped package names of MCUs that match the family prefix
        // and the optional subfamily, MCU name and package filters. It searches all documents and
        // keeps the order of first appearance.
        List<String> packageList = new ArrayList<String>();
        try{
            for( families2 families : RefFamiliesDocument){
                families2 doc = families;
                FamiliesType root = doc.Families3.first();

                for (FamiliesType.MemberElement_Family.MemberElement_Family_Iterator iterator = (FamiliesType.MemberElement_Family.MemberElement_Family_Iterator)root.Family.iterator(); iterator.hasNext();) {

                    FamilyType family = (FamilyType)iterator.next();
                    if(family.Name.getValue().startsWith(requestedSet.getFamilyName())){
                        for (FamilyType.MemberElement_SubFamily.MemberElement_SubFamily_Iterator subFamilyIterator = (FamilyType.MemberElement_SubFamily.MemberElement_SubFamily_Iterator)family.SubFamily.iterator(); subFamilyIterator.hasNext();) {
                            SubFamilyType subFamily = (SubFamilyType)subFamilyIterator.next();

                            if(requestedSet.getSubFamilyName().isEmpty() ||
                               subFamily.Name.getValue().equalsIgnoreCase(requestedSet.getSubFamilyName())){
                                for (SubFamilyType.MemberElement_Mcu.MemberElement_Mcu_Iterator mcuIterator = (SubFamilyType.MemberElement_Mcu.MemberElement_Mcu_Iterator)subFamily.Mcu.iterator(); mcuIterator.hasNext();) {
                                    McuType mcu = (McuType)mcuIterator.next();

                                    // No checkParameters is applied here, unlike the MCU and
                                    // peripheral queries, so MCUs lacking Flash, IONb or Ram still
                                    // contribute packages.
                                    if((requestedSet.getMcuName().isEmpty() || mcu.Name.getValue().equalsIgnoreCase(requestedSet.getMcuName()))&&
                                        (requestedSet.getPackName().isEmpty() || getPackageWithoutPrefix(mcu).equalsIgnoreCase(requestedSet.getPackName()))){
                                        String pack = getPackageWithoutPrefix(mcu);
                                        // Duplicates are detected with a case-sensitive list
                                        // lookup, unlike the case-insensitive package filter
                                        // above.
                                        if(!packageList.contains(pack))
                                            packageList.add(pack);
                                    }

                                }

                            }

                        }
                    }
                }
            }

        }catch(Exception e){
            if(!(e instanceof DbException)){
                throw new DbException(e, "Cannot get Pakages list of "+requestedSet.getFamilyName()+" - "+requestedSet.getSubFamilyName()+" - "+requestedSet.getMcuName());
            }else{
                throw (DbException)e;
            }
        }
        return packageList;
    }

    /**
     * Get a list of all available mcu parameters for matching MCU.
     *
     * @param  requestedSet : a MCU Info Object.
     *
     * @return A map of "Flash", "Ram", "IO" and "E2prom" to their [min, max] range over the matching MCUs,
     *         or null if no MCU matches
     *
     * @throws DbException  if the family has an invalid data format or just the fact that the families
     *         database cannot be found or read.
     */
    public Map<String, int[]> getParametersRangeFromFamilyDB(McuInfo requestedSet) throws DbException{

        // Stays null unless at least one MCU matches, which lets callers tell "no match" apart
        // from a real range.
        Map<String, int[]>  rangeInfo = null;
        int maxRam = 0, maxFlash=0, maxIO=0, maxE2prom=0;
        // Minimums start at the instance maxima from computeMcuParameters, so any matching value
        // can only lower them. This relies on those fields having been filled, which loadFamilies
        // does. E2prom has no such seed, and its minimum stays 0.
        int minRam = maxRamSize, minFlash=maxFlashSize, minIO=maxIONb, minE2prom=0;
        boolean atleastOneMcu = false;

        try{
            for( families2 families : RefFamiliesDocument){
                families2 doc = families;
                FamiliesType root = doc.Families3.first();

                for (FamiliesType.MemberElement_Family.MemberElement_Family_Iterator iterator = (FamiliesType.MemberElement_Family.MemberElement_Family_Iterator)root.Family.iterator(); iterator.hasNext();) {

                    FamilyType family = (FamilyType)iterator.next();
                    if(family.Name.getValue().startsWith(requestedSet.getFamilyName())){
                        for (FamilyType.MemberElement_SubFamily.MemberElement_SubFamily_Iterator subFamilyIterator = (FamilyType.MemberElement_SubFamily.MemberElement_SubFamily_Iterator)family.SubFamily.iterator(); subFamilyIterator.hasNext();) {
                            SubFamilyType subFamily = (SubFamilyType)subFamilyIterator.next();

                            if(requestedSet.getSubFamilyName().isEmpty() ||
                               subFamily.Name.getValue().equalsIgnoreCase(requestedSet.getSubFamilyName())){
                                for (SubFamilyType.MemberElement_Mcu.MemberElement_Mcu_Iterator mcuIterator = (SubFamilyType.MemberElement_Mcu.MemberElement_Mcu_Iterator)subFamily.Mcu.iterator(); mcuIterator.hasNext();) {
                                    McuType mcu = (McuType)mcuIterator.next();

                                    if((requestedSet.getMcuName().isEmpty() || mcu.Name.getValue().equalsIgnoreCase(requestedSet.getMcuName()))&&
                                        (requestedSet.getPackName().isEmpty() || getPackageWithoutPrefix(mcu).equalsIgnoreCase(requestedSet.getPackName())) &&
                                         checkParameters(mcu, requestedSet)){
                                        atleastOneMcu = true;
                                        // Read without exists checks because checkParameters has
                                        // already rejected MCUs missing Flash, Ram or IONb.
                                        // Example: matching Flash values 64 and 128, with a
                                        // main-document maximum of 2048, give min 2048→64→64 and
                                        // max 0→64→128, so the range is [64, 128].
                                        int mcuValue = mcu.Flash.at(0).getValue();
                                        if( mcuValue > maxFlash ) maxFlash = mcuValue;
                                        if( minFlash > mcuValue ) minFlash = mcuValue;

                                        mcuValue = mcu.Ram.at(0).getValue();
                                        if( mcuValue > maxRam ) maxRam = mcuValue;
                                        if( minRam > mcuValue ) minRam = mcuValue;

                                        mcuValue = mcu.IONb.at(0).getValue();
                                        if( mcuValue > maxIO ) maxIO = mcuValue;
                                        if( minIO > mcuValue ) minIO = mcuValue;

                                        // E2prom is optional, so only present values can raise the
                                        // maximum.
                                        if (mcu.E2prom.exists()){
                                            mcuValue = mcu.E2prom.at(0).getValue();
                                            if( mcuValue > maxE2prom ) maxE2prom = mcuValue;
                                        }
                                    }

                                }

                            }

                        }
                    }
                }
            }

        }catch(Exception e){
            if(!(e instanceof DbException)){
                throw new DbException(e, "Cannot get Packages list of "+requestedSet.getFamilyName()+" - "+requestedSet.getSubFamilyName()+" - "+requestedSet.getMcuName());
            }else{
                throw (DbException)e;
            }
        }

        // Each key gets its own two-element array holding the minimum then the maximum.
        if(atleastOneMcu){
            rangeInfo = new HashMap<String, int[]>();
            int[]  range = new int[2];

            range[0] = minFlash;
            range[1] = maxFlash;
            rangeInfo.put("Flash", range);

            range = new int[2];
            range[0] = minRam;
            range[1] = maxRam;
            rangeInfo.put("Ram", range);

            range = new int[2];
            range[0] = minIO;
            range[1] = maxIO;
            rangeInfo.put("IO", range);

            range = new int[2];
            // Always 0, because the loop above never changes the E2prom minimum.
            range[0] = minE2prom;
            range[1] = maxE2prom;
            rangeInfo.put("E2prom", range);
        }

        return rangeInfo;
    }

    /**
     * Returns the package name after the last "Pad." occurrence, or the whole name when it has
     * none. Every package value used for filtering or listing passes through here, except in
     * getPackageFromRefName.
     */
    private String getPackageWithoutPrefix(McuType mcu){
        String pack = mcu.PackageName.getValue();
        // need to remove prefix if needed
        int idx = pack.lastIndexOf("Pad.");
        // Example: "XPad.LQFP48" gives idx 1 and substring(5), which is "LQFP48", while "LQFP48"
        // gives idx -1 and is returned unchanged. Because lastIndexOf is used, only the text after
        // the final "Pad." is kept.
        if( idx != -1){
            pack = pack.substring(idx + 4/*="Pad.".length()*/,pack.length());
        }
        return pack;
    }

}
