/*
 * Marshals an object to formatted XML through an EclipseLink MOXy JAXB context, either into a file
 * or into a returned string, using the given encoding. Any failure is logged with its message only
 * and rethrown as a RalridorBusinessException with a fixed text. ENode is a nested example model
 * that maps a root element, an attribute, plain and CDATA elements, and a child element with text
 * content and an attribute.
 */
package net.ralridor.platform.base.toolkit;

import java.io.File;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlValue;

import net.ralridor.platform.core.exception.RalridorBusinessException;
import net.ralridor.platform.core.toolkit.Log;

import org.eclipse.persistence.jaxb.JAXBContextFactory;
import org.eclipse.persistence.oxm.annotations.XmlCDATA;

/**
 * XML操作
 *
 */
public class XmlUtils {

    /**
     * 生成xml
     */
    public static <T> void xmlGenerate(T beanToXml, String charset, String targetFile) {
        try {
            // A new context is built on each call from the object's runtime class, so subclasses
            // marshal with their own mappings. A null object fails here and comes out as the
            // business exception.
            JAXBContext jaxbContext = JAXBContextFactory.createContext(new Class[] { beanToXml.getClass() }, null);
            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
            jaxbMarshaller.setProperty(Marshaller.JAXB_ENCODING, charset);
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            jaxbMarshaller.marshal(beanToXml, new File(targetFile));
        } catch (Exception e) {
            // The original exception is not attached to the thrown one, so its stack trace is lost
            // beyond this log line.
            Log.error(XmlUtils.class, "生成XML文件失败:" + e.getMessage());
            throw new RalridorBusinessException("生成XML文件失败");
        }
    }

    /**
     * 生成xml
     */
    public static <T> String xmlGenerate(T beanToXml, String charset) {
        String xmlContent = "";
        StringWriter stringWriter = new StringWriter();
        try {
            JAXBContext jaxbContext = JAXBContextFactory.createContext(new Class[] { beanToXml.getClass() }, null);
            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
            jaxbMarshaller.setProperty(Marshaller.JAXB_ENCODING, charset);
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            // With a Writer as the target, the encoding only appears in the XML declaration. The
            // characters stay as Java text in the string.
            jaxbMarshaller.marshal(beanToXml, stringWriter);
            xmlContent = stringWriter.toString();
        } catch (Exception e) {
            Log.error(XmlUtils.class, "生成XML文件失败:" + e.getMessage());
            throw new RalridorBusinessException("生成XML文件失败");
        } finally {
            try {
                stringWriter.close();
            } catch (Exception e) {

            }
        }

        return xmlContent;
    }

    @XmlRootElement(name = "docProps")
    public static class ENode {

        @XmlAttribute(name = "xmlns")
        private String xmlns;

        @XmlElement(name = "guid", required = true)
        private String guid;

        /**
         * MOXy writes this value inside a CDATA section, so characters such as < appear unescaped.
         */
        @XmlCDATA
        @XmlElement(name = "cdataMessage", required = true)
        private String cdataMessage;

        @XmlElement
        private ENodeChild childNode;

        public static class ENodeChild {

            /**
             * childNodeVal becomes the text content of the childNode element, and childNodeAttr
             * becomes its attribute.
             */
            @XmlValue
            private String childNodeVal;

            @XmlAttribute
            private String childNodeAttr;
        }

    }
}
