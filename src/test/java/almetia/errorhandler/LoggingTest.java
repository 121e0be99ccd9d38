/*
 * Checks the logging helpers against the server's log folders and files. ErrorHandler must write
 * the exception to a daily file named after the project in the path, write debug text beside it,
 * and refuse names that hold a path. FinLogger must follow the server_type setting, which the test
 * changes in FinPack's loaded properties and restores. A last test checks that Utility's encoding
 * changes text and that decoding gives it back.
 */
package almetia.errorhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

import com.lorvelin.util.Utility;

import finpack.FinPack;

public class LoggingTest {
    /**
     * ErrorHandler takes the project name "esignDemo" from the folder of this path, as the
     * file-name pattern below expects.
     */
    private static final String PROJECT_PATH = "/opt/apache-tomcat1/webapps/esignDemo/page.jsp";

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
    }

    @Test
    public void errorHandlerWritesTheDailyExceptionAndDebugFiles() throws Exception {
        String path = ErrorHandler.PrintInFile(new IllegalStateException("boom-ex"), PROJECT_PATH, "custom");
        // The returned path must be the daily exception file: project, "log", three numeric date
        // parts ending in a four-digit year, then "-ex.txt".
        assertTrue(path, path.matches("/opt/apache-tomcat1/webapps/log/log/esignDemo-log-\\d+-\\d+-\\d{4}-ex\\.txt"));
        assertTrue(read(path).contains("CustomMessage=custom"));
        assertTrue(read(path).contains("java.lang.IllegalStateException: boom-ex"));

        ErrorHandler.PrintInLog(PROJECT_PATH, "debug-line-42");
        // The debug file has the same name as the exception file, with "-debug" in place of "-ex".
        assertTrue(read(path.replace("-ex.txt", "-debug.txt")).contains("debug-line-42"));

        try {
            // A name containing "/" must throw IllegalArgumentException.
            ErrorHandler.logException(new Exception(), "dir/name", null);
            fail("a name with a path is refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void finLoggerFollowsServerType() throws Exception {
        // Reflection reaches FinPack's private properties so that server_type can be changed while
        // the server runs; the finally block puts the old value back.
        Field f = FinPack.class.getDeclaredField("props");
        f.setAccessible(true);
        Properties props = (Properties) f.get(null);
        String serverType = props.getProperty("server_type");
        File data = File.createTempFile("finlogger", ".txt");
        try {
            FinLogger.logData("line-1", data.getPath());
            assertEquals("line-1", read(data.getPath()).trim());

            props.setProperty("server_type", "preprod");
            FinLogger.logData("line-2", data.getPath());
            // With server_type "preprod", logData writes nothing, while logError below still
            // writes.
            assertFalse(read(data.getPath()).contains("line-2"));
            FinLogger.logError(new Exception("err-3"), data.getPath());
            assertTrue(read(data.getPath()).contains("err-3"));
        } finally {
            props.setProperty("server_type", serverType);
            data.delete();
        }
    }

    @Test
    public void utilityEncodingRoundTrips() {
        String s = "id=42&name=a b\nsecond line";
        assertFalse(s.equals(Utility.encodeData(s)));
        // The text holds a space, "&" and a newline, and all of them must come back unchanged
        // after encoding and decoding.
        assertEquals(s, Utility.decodeData(Utility.encodeData(s)));
    }
}
