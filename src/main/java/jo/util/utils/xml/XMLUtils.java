/*
 * Wraps the JDK's DOM parser and transformer. Documents are read from streams, files or URLs,
 * searched by slash-separated child paths, and written back as indented text. Each call makes its
 * own builder or transformer, so no parser state carries from one call to the next.
 */
package jo.util.utils.xml;

import java.io.File;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reading, searching and writing of DOM trees. Failures are rethrown unchecked with their cause.
 */
public class XMLUtils
{

	public static String getAttribute(Node node, String name, String def)
	{
		Element e = (Element)node;
		// Checking hasAttribute first means a present but empty attribute comes back empty, and
		// only a missing one returns def.
		return e.hasAttribute(name) ? e.getAttribute(name) : def;
	}

	/**
	 * The path is child element names joined by '/'; matches come in document order.
	 */
	public static List<Node> findNodes(Node node, String path)
	{
		List<Node> found = new ArrayList<Node>();
		found.add(node);
		// Each segment replaces the found list with the matching element children of every node
		// found so far. For "war/unit" on a document, this gives first its war elements and then
		// every unit element under any of them. An empty segment, as from an empty path or a
		// leading '/', matches nothing, since no element has an empty name.
		for (String name : path.split("/"))
		{
			List<Node> children = new ArrayList<Node>();
			for (Node parent : found)
			{
				for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
				{
					if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(name))
					{
						children.add(n);
					}
				}
			}
			found = children;
		}
		return found;
	}

	public static Node findFirstNode(Node node, String path)
	{
		List<Node> found = findNodes(node, path);
		// Returns null when nothing matches, otherwise the first match in document order.
		return found.isEmpty() ? null : found.get(0);
	}

	public static Document readStream(InputStream is)
	{
		try
		{
			return newBuilder().parse(is);
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("Cannot read XML", e);
		}
	}

	public static Document readFile(File f)
	{
		try
		{
			return newBuilder().parse(f);
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("Cannot read XML from " + f, e);
		}
	}

	public static Document readURL(String url)
	{
		try
		{
			// The parser takes the string as a URI.
			return newBuilder().parse(url);
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("Cannot read XML from " + url, e);
		}
	}

	public static Document newDocument()
	{
		return newBuilder().newDocument();
	}

	public static String writeString(Node node)
	{
		StringWriter sw = new StringWriter();
		write(node, new StreamResult(sw));
		return sw.toString();
	}

	public static void writeFile(Node node, File f)
	{
		write(node, new StreamResult(f));
	}

	private static DocumentBuilder newBuilder()
	{
		try
		{
			return DocumentBuilderFactory.newInstance().newDocumentBuilder();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static void write(Node node, Result result)
	{
		try
		{
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.transform(new DOMSource(node), result);
		}
		catch (Exception e)
		{
			throw new IllegalStateException("Cannot write XML", e);
		}
	}

}
