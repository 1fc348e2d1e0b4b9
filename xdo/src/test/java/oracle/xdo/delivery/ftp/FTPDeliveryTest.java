/*
 * Runs FTP delivery and the FTPClient against an Apache FtpServer started on loopback for each
 * test. The server has one user whose home is a temporary folder with an out subfolder, and the
 * tests check the files that appear there. Requests are built by one helper with host, port,
 * credentials and the /out directory, and each test adds content or options. The tests cover
 * uploading under a temporary name with a dated final name, status lookup of remote files, a
 * failed login, and the client's put, get, check, rename and raw data-connection calls.
 */
package oracle.xdo.delivery.ftp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * FTP delivery against an Apache FtpServer on loopback.
 */
public class FTPDeliveryTest {

    @Rule
    public TemporaryFolder mTemp = new TemporaryFolder();

    private static final String HOST = InetAddress.getLoopbackAddress().getHostAddress();
    private FtpServer mServer;
    private int mPort;
    private File mOut;

    @Before
    public void startServer() throws Exception {
        File home = mTemp.newFolder("home");
        mOut = new File(home, "out");
        mOut.mkdir();
        // Binding port 0 makes the OS pick a free port; the socket is closed at once so the FTP
        // listener can bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            mPort = s.getLocalPort();
        }
        BaseUser user = new BaseUser();
        user.setName("joe");
        user.setPassword("secret");
        user.setHomeDirectory(home.getAbsolutePath());
        // WritePermission lets the user create and rename files; without it uploads into the home
        // folder would be refused.
        user.setAuthorities(Arrays.asList(new WritePermission()));
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        users.save(user);
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress(HOST);
        listener.setPort(mPort);
        FtpServerFactory factory = new FtpServerFactory();
        factory.addListener("default", listener.createListener());
        factory.setUserManager(users);
        mServer = factory.createServer();
        mServer.start();
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    /**
     * Builds a request without content; tests that submit add FTP_CONTENT themselves.
     */
    private FTPDeliveryRequest request(String password, String fileName) {
        FTPDeliveryRequest request = new FTPDeliveryRequest();
        request.addProperty(FTPPropertyDefinitions.FTP_HOST, HOST);
        request.addProperty(FTPPropertyDefinitions.FTP_PORT, String.valueOf(mPort));
        request.addProperty(FTPPropertyDefinitions.FTP_USERNAME, "joe");
        request.addProperty(FTPPropertyDefinitions.FTP_PASSWORD, password);
        request.addProperty(FTPPropertyDefinitions.FTP_REMOTE_DIRECTORY, "/out");
        request.addProperty(FTPPropertyDefinitions.FTP_REMOTE_FILENAME, fileName);
        return request;
    }

    @Test
    public void submitWritesUnderTemporaryNameAndRenamesToDatedName() throws Exception {
        // Every byte value from 0 to 255 appears once, so any change made by a text-mode transfer
        // would show in the comparison.
        byte[] content = new byte[256];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        // The expected name below is formatted with yyyyMMdd, so %y, %m and %d are expected to
        // expand to a four-digit year, month and day.
        FTPDeliveryRequest request = request("secret", "report_%y%m%d.bin");
        request.addProperty(FTPPropertyDefinitions.FTP_TEMPORARY_FILENAME, "sending");
        request.addProperty(FTPPropertyDefinitions.FTP_ADD_PARTEXT_IN_TRANSFER, "true");
        request.addProperty(FTPPropertyDefinitions.FTP_PASSIVE_MODE, "true");
        request.addProperty(FTPPropertyDefinitions.FTP_CONTENT, new ByteArrayInputStream(content));

        new FTPDeliveryRequestHandler().submitRequest(request);

        assertEquals(request.getStatusMessage(), 0, request.getStatus());
        assertEquals("Sent successfully (256 bytes)", request.getStatusMessage());
        String name = "report_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".bin";
        // Only the final name may remain in /out, which shows that the temporary name used during
        // the transfer was renamed away.
        assertArrayEquals(new String[] {name}, mOut.list());
        assertArrayEquals(content, Files.readAllBytes(new File(mOut, name).toPath()));
    }

    @Test
    public void updateRequestStatusFindsTheFileOrNot() throws Exception {
        // Five ASCII bytes, matching the "(5 bytes)" in the expected status message.
        Files.write(new File(mOut, "done.txt").toPath(), "12345".getBytes(StandardCharsets.US_ASCII));
        FTPDeliveryRequest found = request("secret", "done.txt");
        new FTPDeliveryRequestHandler().updateRequestStatus(found);
        assertEquals(0, found.getStatus());
        assertEquals("Sent successfully. (5 bytes)", found.getStatusMessage());

        FTPDeliveryRequest missing = request("secret", "missing.txt");
        new FTPDeliveryRequestHandler().updateRequestStatus(missing);
        // Status 12 is expected when the remote file does not exist.
        assertEquals(12, missing.getStatus());
    }

    @Test
    public void wrongPasswordFailsWithLoginMessage() throws Exception {
        FTPDeliveryRequest request = request("wrong", "x.txt");
        request.addProperty(FTPPropertyDefinitions.FTP_CONTENT, new ByteArrayInputStream(new byte[1]));
        new FTPDeliveryRequestHandler().submitRequest(request);
        assertEquals(16, request.getStatus());
        assertEquals("Login failed. Username or password was incorrect.", request.getStatusMessage());
        // A failed login must leave the remote directory empty.
        assertEquals(0, mOut.list().length);
    }

    @Test
    public void clientPutsGetsChecksAndRenamesFiles() throws Exception {
        File a = mTemp.newFile("a.bin");
        File b = mTemp.newFile("b.txt");
        // The CR, LF and byte 200 would be changed by an ASCII-mode transfer, so an unchanged
        // download proves binary mode was used.
        Files.write(a.toPath(), new byte[] {0, 13, 10, (byte) 200});
        Files.write(b.toPath(), "line\n".getBytes(StandardCharsets.US_ASCII));
        FTPClient client = new FTPClient(HOST, mPort, "joe", "secret");
        assertTrue(client.connect());

        client.putBinaryFiles(new File[] {a, b}, "/out", false);
        // A null directory means the current remote directory, which putBinaryFiles left at /out;
        // c.txt therefore lands in mOut.
        client.putAsciiFile(new ByteArrayInputStream("text\n".getBytes(StandardCharsets.US_ASCII)),
                            null, "c.txt", true);
        assertEquals("text\n", Files.readString(new File(mOut, "c.txt").toPath()));
        // checkFile returns the remote size in bytes, here 4, and -1 when the file is missing, as
        // the check after the rename shows.
        assertEquals(4, client.checkFile("/out", "a.bin"));

        client.renameFile(null, "a.bin", "d.bin");
        assertEquals(-1, client.checkFile(null, "a.bin"));
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        client.getFile(got, "/out", "d.bin", true, true);
        assertArrayEquals(Files.readAllBytes(a.toPath()), got.toByteArray());

        // The returned stream writes straight to the data connection, and closeDataConnection must
        // finish it before the next command.
        OutputStream out = client.openOutputDataConnection("/out", "e.bin", true, false);
        out.write(new byte[] {1, 2, 3});
        client.closeDataConnection();
        InputStream in = client.openInputDataConnection(null, "e.bin", true, true);
        assertArrayEquals(new byte[] {1, 2, 3}, in.readAllBytes());
        client.closeDataConnection();
        client.close();

        // b.txt went up with putBinaryFiles, so its bytes must be identical, including the LF line
        // end.
        assertArrayEquals(Files.readAllBytes(b.toPath()), Files.readAllBytes(new File(mOut, "b.txt").toPath()));
        assertFalse(new File(mOut, "a.bin").exists());
    }
}
