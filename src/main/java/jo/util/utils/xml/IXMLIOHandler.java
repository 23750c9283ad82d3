package jo.util.utils.xml;

import java.util.Map;

import org.w3c.dom.Node;

/**
 * Get the Object from an XML Node.
 *
 */
public interface IXMLIOHandler {

    /**
     * Returns the class of the objects handled by this handler.
     *
     * @return the class
     */
    Class<?> getHandledClass();


    /**
     * Returns the unique tag name.
     *
     * @return the tag name
     */
    String getTagName();


    /**
     * Extract the Object into an XML Node.
     *
     * @param node the base node
     * @param obj the Object
     * @param params the parameters
     *
     * @return the modified Node
     */
    Node toXML(Node node, Object obj, Map<Object, Object> params);


    /**
     * Extract the Object from an XML Node.
     *
     * @param node the Node
     * @param params the parameters
     * @param loader the loader
     *
     * @return the Object
     */
    Object fromXML(Node node, Map<Object, Object> params, ClassLoader loader);

}
