package com.norrolix.common.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Dom4jXMLWriterTest {

	@TempDir
	Path dir;

	@Test
	void aFlaggedElementTextIsStoredEncryptedAndReadBackPlain() throws Exception {
		XMLWriter writer = XMLHandlerFactory.getDom4jXMLWriter(false);
		Object doc = writer.createDocument();
		Object param = writer.addChildElement(writer.addChildElement(doc, "Deploy"), "InitParam");
		writer.addAttribute(param, XMLReader.ENCRYPT_ELEMENT_TEXT, "true");
		writer.setElementValue(param, "PORT_NUM=5236\nSYSDBA_PWD=Secret_123");
		File file = dir.resolve("deploy.xml").toFile();
		writer.write(doc, file, "UTF-8");

		assertFalse(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("Secret_123"));
		XMLReader reader = XMLHandlerFactory.getDom4jXMLReader();
		Object root = reader.getRootElement(reader.parse(file));
		assertEquals("PORT_NUM=5236\nSYSDBA_PWD=Secret_123", reader.getElementValue(reader.getNodeList(root, "InitParam").get(0)));
	}
}
