package com.beldelin.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The start: plays the Unity host. Reads Unity calls one a line from the file named by system property
 * {@code spark.calls} (default: calls.txt beside this class) and prints every message sent to Unity.
 * Run: {@code mvn -q test -Dtest=SparkStart [-Dspark.calls=FILE] [-Dspark.activity=CLASS]}
 */
@RunWith(RobolectricTestRunner.class)
public class SparkStart {
	@Test
	public void run() throws Exception {
		String file = System.getProperty("spark.calls", "src/example/java/com/beldelin/example/calls.txt");
		BufferedReader in = new BufferedReader(new FileReader(file));
		String line;
		while ((line = in.readLine()) != null) {
			if (line.trim().isEmpty() || line.trim().startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			Object result = SparkHost.call(line);
			if (result != null) {
				System.out.println("= " + result);
			}
			for (String m : SparkHost.newMessages()) {
				System.out.println("< " + m);
			}
		}
		in.close();
	}
}
