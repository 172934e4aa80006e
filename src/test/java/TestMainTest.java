/*
 * Runs Test.main with standard output redirected into a UTF-8 buffer, then checks the printed
 * report: fifty lines, the first giving the distance between points 1 and 2, the last giving the
 * accuracy of point 25.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class TestMainTest {

    @org.junit.Test
    public void printsTheDistanceAndAccuracyOfEachPairOfPoints() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            Test.main(new String[0]);
        } finally {
            // Restored in finally so a throwing main cannot leave later tests printing into the
            // buffer.
            System.setOut(out);
        }
        String[] lines = printed.toString("UTF-8").split("\n");
        assertEquals(50, lines.length);
        // 1 and 2 are 16.4 m apart east-west and 12.4 m north-south.
        assertTrue(lines[0], lines[0].startsWith("第1和2个点的距离："));
        // The number follows the full-width colon; 20.6 is the hypotenuse of 16.4 and 12.4,
        // sqrt(268.96 + 153.76) ≈ 20.56, allowed 0.2 off.
        assertEquals(20.6, Float.parseFloat(lines[0].substring(lines[0].indexOf('：') + 1)), 0.2);
        assertEquals("第25个点的精度：3.0", lines[49]);
    }
}
