/*
 * Part of the stand-in for the app's web backend (see Backend): the resource host res.example,
 * the cars' 360° packages.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ResourceEndpoints implements BackendServer.Endpoints {

	private static final Pattern PACKAGE_360 = Pattern
			.compile("res\\.example/resource/android360/d360_(\\w+?)_(\\d+)_(\\d+)\\.zip");

	@Override
	public void register(BackendServer server) {
		final Data data = server.data();
		// the package name ends in the car and the screen size, so this route takes every .zip
		server.route(".zip", r -> package360(data, r));
	}

	/**
	 * resource/android360/d360_<car>_<w>_<h>.zip (read by ComprehensiveActivity through DownloadView
	 * and FileDownloadThread, which ask for byte ranges; BackendServer answers those): a zip of
	 * the files of data/360/<car>/ (360config.plist, <namepre><n>.jpg ...) at its root, the same
	 * bytes for every request and for any screen size; 404 when the car has no folder.
	 */
	static Reply package360(Data data, Request request) throws IOException {
		Matcher m = PACKAGE_360.matcher(request.target());
		Path dir = m.matches() ? data.file("360").resolve(m.group(1)) : null;
		if (dir == null || !Files.isDirectory(dir)) {
			return Reply.notFound(request.target());
		}
		List<Path> files;
		try (Stream<Path> list = Files.list(dir)) {
			files = list.sorted().collect(Collectors.toList());
		}
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(buf)) {
			for (Path f : files) {
				ZipEntry entry = new ZipEntry(f.getFileName().toString());
				entry.setTime(Files.getLastModifiedTime(f).toMillis());
				zip.putNextEntry(entry);
				zip.write(Files.readAllBytes(f));
				zip.closeEntry();
			}
		}
		return new Reply(200, "application/zip", buf.toByteArray());
	}
}
