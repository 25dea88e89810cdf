/*
 * Collects boards from pdsc XML files into one shared list. Each readFile call parses one file
 * with JDOM, turns every board element under the root's boards child into a Board with its mounted
 * devices and features, and appends them to the list. Boards from earlier calls stay in the list,
 * so reading the same file twice lists its boards twice. getBoardList returns the live list, not a
 * copy.
 */
package com.st.microxplorer.pdsc.xml;

import com.st.microxplorer.pdsc.xml.boards.Board;
import com.st.microxplorer.pdsc.xml.boards.BoardDevice;
import com.st.microxplorer.pdsc.xml.boards.BoardFeature;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Boards read from pack description (.pdsc) files: package/boards/board elements with their
 * mountedDevice and feature children. The board type is the board's "type" attribute.
 */
public class PdscPackages {

    private List<Board> boardList = new ArrayList<Board>();

    public List<Board> getBoardList() {
        return boardList;
    }

    public void addToBoardList(List<Board> boards) {
        boardList.addAll(boards);
    }

    /**
     * Adds the boards of one pdsc file; false (nothing added) when the file is missing or unreadable.
     */
    public boolean readFile(String path, int option) {
        File file = new File(path);
        // A missing path or a directory prints a message and leaves the list unchanged.
        if (!file.isFile()) {
            System.out.println("Board file not found: " + path);
            return false;
        }
        try {
            SAXBuilder jdomBuilder = new SAXBuilder();
            // Do not resolve external entities or DTDs
            jdomBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            jdomBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            jdomBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document jdomDocument = jdomBuilder.build(file);
            // When the root has no boards child, nothing is read, yet the call still returns true.
            Element boards = jdomDocument.getRootElement().getChild("boards");
            // Boards are first gathered in a local list and appended only after the whole file has
            // parsed, so an exception partway through adds none of that file's boards.
            List<Board> read = new ArrayList<Board>();
            if (boards != null) {
                for (Object o : boards.getChildren("board")) {
                    Element board = (Element) o;
                    // Missing attributes become "". The description is null when there is no
                    // description child.
                    Board clBoard = new Board(board.getAttributeValue("vendor", ""),
                            board.getAttributeValue("name", ""), board.getAttributeValue("type", ""),
                            board.getChildTextTrim("description"));
                    for (Object d : board.getChildren("mountedDevice")) {
                        Element device = (Element) d;
                        clBoard.getMountedDeviceList().add(new BoardDevice(device.getAttributeValue("Dname", ""),
                                device.getAttributeValue("Dfamily", "")));
                    }
                    for (Object f : board.getChildren("feature")) {
                        Element feature = (Element) f;
                        // n is parsed as a double and then truncated, so "2" gives 2 and "2.7"
                        // gives 2. A missing n counts as 1. A non-numeric n throws, which the
                        // catch below turns into false.
                        clBoard.getFeatureList().add(new BoardFeature(feature.getAttributeValue("type", ""),
                                (int) Double.parseDouble(feature.getAttributeValue("n", "1")),
                                feature.getAttributeValue("name", "")));
                    }
                    read.add(clBoard);
                }
            }
            boardList.addAll(read);
            return true;
        } catch (Exception e) {
            System.out.println("Board file " + path + " can not be read: " + e.getMessage());
            return false;
        }
    }
}
