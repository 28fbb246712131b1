package app.config.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import app.asset.codec.AppLogger;
import app.asset.codec.AssetTextReader;

/**
 * 计费点配置：读取计费点 XML（文件或资源文件），每个带 id 属性的元素是一个计费点，其属性为计费点的各项（如 price 分、name）。
 */
public class ConfigXmlLoader {
    private String xmlContent = "";
    private final List<HashMap<String, String>> entries = new ArrayList<>();

    public void parseXml(Context context, String path) {
        entries.clear();
        xmlContent = readText(context, path);
        if (xmlContent.length() == 0) {
            return;
        }
        try {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xmlContent.getBytes(StandardCharsets.UTF_8)))
                    .getElementsByTagName("*");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element element = (Element) nodes.item(i);
                if (!element.hasAttribute("id")) {
                    continue;
                }
                HashMap<String, String> entry = new HashMap<>();
                NamedNodeMap attributes = element.getAttributes();
                for (int j = 0; j < attributes.getLength(); j++) {
                    entry.put(attributes.item(j).getNodeName(), attributes.item(j).getNodeValue());
                }
                entries.add(entry);
            }
        } catch (Exception e) {
            AppLogger.debugMessage("ConfigXmlLoader", path + ": " + e.getMessage());
        }
    }

    // 文件路径，否则资源文件
    private static String readText(Context context, String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return AssetTextReader.readAssetText(path, context);
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            int n;
            while (read < data.length && (n = in.read(data, read, data.length - read)) > 0) {
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public int getEntryCount() {
        return entries.size();
    }

    public String getXmlContent() {
        return xmlContent;
    }

    // 该 id 的全部计费点，没有时为 null
    public List<HashMap<String, String>> findAllEntriesById(int id) {
        List<HashMap<String, String>> found = new ArrayList<>();
        for (HashMap<String, String> entry : entries) {
            if (String.valueOf(id).equals(entry.get("id"))) {
                found.add(entry);
            }
        }
        return found.isEmpty() ? null : found;
    }

    // 该 id 的第 index 个计费点
    public HashMap<String, String> findEntry(int id, int index) {
        List<HashMap<String, String>> found = findAllEntriesById(id);
        return found != null && index >= 0 && index < found.size() ? found.get(index) : null;
    }
}
