// Stand-in backend for tests/dev: pictures and files the server makes (validation-code and trademark PNGs drawn
// with java.awt in headless mode, the update package served by download).
package backend;

import com.google.gson.JsonObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Pictures {

	static {
		System.setProperty("java.awt.headless", "true");
	}

	/** The job's code on a noisy background, 100x40. */
	static byte[] code(String code) {
		Random r = new Random();
		BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = start(img, new Color(235, 240, 245));
		for (int i = 0; i < 6; i++) {
			g.setColor(new Color(r.nextInt(200), r.nextInt(200), r.nextInt(200)));
			g.drawLine(r.nextInt(100), r.nextInt(40), r.nextInt(100), r.nextInt(40));
		}
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
		for (int i = 0; i < code.length(); i++) {
			g.setColor(new Color(r.nextInt(120), r.nextInt(120), r.nextInt(120)));
			g.drawString(String.valueOf(code.charAt(i)), 8 + i * 22, 28 + r.nextInt(6) - 3);
		}
		return png(img, g);
	}

	/** A trademark picture: the mark's name (its ID where no installed font shows the name) in a frame, 160x120. */
	static byte[] mark(String name, String id) {
		BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = start(img, Color.WHITE);
		g.setColor(new Color(0x1e, 0x6f, 0xc8));
		g.setStroke(new BasicStroke(4));
		g.drawRect(6, 6, 148, 108);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 22));
		if (g.getFont().canDisplayUpTo(name) != -1) {
			name = id;
		}
		int w = g.getFontMetrics().stringWidth(name);
		g.drawString(name, Math.max(10, (160 - w) / 2), 68);
		return png(img, g);
	}

	/** The update package for a version record: an archive that names the version and its notes. */
	static byte[] updatePackage(JsonObject version) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("version.txt"));
			zip.write(("versionName=" + version.get("versionName").getAsString() + "\nversionCode="
					+ version.get("versionCode").getAsInt() + "\n" + version.get("content").getAsString() + "\n")
					.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	private static Graphics2D start(BufferedImage img, Color background) {
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(background);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		return g;
	}

	private static byte[] png(BufferedImage img, Graphics2D g) {
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}
}
