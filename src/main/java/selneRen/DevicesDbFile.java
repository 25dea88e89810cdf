package selneRen;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Takes the device database in use (a URL string or a file path to stm32boards.db). When it is
 * a file, each per-family database (X.db) lying beside it replaces the family of the same name in
 * stm32boards.db, or is added to it, since every lookup reads stm32boards.db alone.
 */
public class DevicesDbFile {

    public static void setDevicesDb(String path) throws IOException {
        File db = new File(path);
        if (!db.isFile())
            return;
        File[] familyDbs = db.getAbsoluteFile().getParentFile().listFiles(
                f -> f.isFile() && f.getName().endsWith(".db") && !f.getName().equals(db.getName()));
        if (familyDbs == null || familyDbs.length == 0)
            return;
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document boards = builder.parse(db);
            Element root = boards.getDocumentElement();
            for (File f : familyDbs) {
                NodeList families = builder.parse(f).getElementsByTagName("family");
                for (int i = 0; i < families.getLength(); i++) {
                    Element family = (Element) families.item(i);
                    Node imported = boards.importNode(family, true);
                    Element old = findFamily(root, family.getAttribute("name"));
                    if (old != null) {
                        root.replaceChild(imported, old);
                    } else {
                        root.appendChild(boards.createTextNode("  "));
                        root.appendChild(imported);
                        root.appendChild(boards.createTextNode("\n"));
                    }
                }
            }
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(boards), new StreamResult(db));
        } catch (Exception e) {
            throw new IOException("Cannot merge the family databases into " + path, e);
        }
    }

    private static Element findFamily(Element root, String name) {
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals("family") && ((Element) n).getAttribute("name").equals(name))
                return (Element) n;
        }
        return null;
    }
}
