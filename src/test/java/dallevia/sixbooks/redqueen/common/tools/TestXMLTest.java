/*
 * Runs the TestXML tool against a copy of the test machine data and checks its exact printed
 * report. Standard output and error are captured during the run and restored afterwards.
 */
package dallevia.sixbooks.redqueen.common.tools;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

public class TestXMLTest {

	@Test
	public void createsSavesAndLoadsEveryScenario() throws Exception {
		Path data = Paths.get("Z:\\src\\tsatsatzu.sixbooks.redqueen.common\\data\\warMachine.xml");
		// The data file is written to a fixed absolute path before the run and deleted in the
		// finally block, even when the tool throws.
		Files.copy(getClass().getResourceAsStream("/warmachine.xml"), data, StandardCopyOption.REPLACE_EXISTING);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		PrintStream stderr = System.err;
		System.setOut(new PrintStream(out, true));
		System.setErr(new PrintStream(err, true));
		try {
			TestXML.main(new String[0]);
		} finally {
			System.setOut(stdout);
			System.setErr(stderr);
			Files.delete(data);
		}
		assertEquals("", err.toString());
		// The %n marks make the expected lines use the platform's line separator, as println does.
		assertEquals(String.format("1 scenarios%n3 terrain types%n4 unit types%nCreating hell%n  saving...%n  loading...%n"),
				out.toString());
	}
}
