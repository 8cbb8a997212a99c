/*
 * Puts either a DatagramSocket or a NetconnSocket behind one UDP interface. Each method uses the
 * NetconnSocket when one was given to the constructor, and the DatagramSocket otherwise. On the
 * NetconnSocket path, sends are staged through a reused 65535-byte direct buffer and receives
 * through a 4 KB one.
 */
package app.renretor.channel.transport;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class UdpSocket {

  /**
   * Exactly one of these two sockets is set, depending on which constructor ran.
   */
  private DatagramSocket socket;
  private NetconnSocket netSocket;

  private ByteBuffer buf; // buffer for sending data to network.
  private ByteBuffer rbuf; // receiving buffer

  public UdpSocket(DatagramSocket sock) {
    socket = sock;
  }

  public UdpSocket(NetconnSocket sock) {
    netSocket = sock;
    buf = ByteBuffer.allocateDirect(65535);
    rbuf = ByteBuffer.allocateDirect(4 * 1024);
  }

  public int getLocalPort() {
    if (netSocket != null) {
      InetSocketAddress addr = (InetSocketAddress) netSocket.getLocalSocketAddress();
      return addr.getPort();
    } else {
      int port = socket.getLocalPort();
      // A closed DatagramSocket reports -1, which is shown as 0 here.
      return port < 0 ? 0 : port;
    }
  }

  public void receive(DatagramPacket packet) throws IOException {
    if (netSocket != null) {
      int lr = netSocket.read(rbuf);
      // The read length sizes a fresh array copied out of rbuf, which replaces whatever array the
      // packet held.
      byte[] d = new byte[lr];
      rbuf.get(d);
      packet.setData(d);
    } else {
      socket.receive(packet);
    }
  }

  public void connect(InetAddress host, int port) throws IOException {
    if (netSocket != null) {
      netSocket.connect(new InetSocketAddress(host, port));
    } else {
      socket.connect(new InetSocketAddress(host, port));
    }
  }

  public void send(DatagramPacket packet) throws IOException {
    if (netSocket != null) {
      ((Buffer) buf).clear();
      // Clearing then flipping frames exactly the packet's bytes for the write; more than 65535
      // bytes would overflow buf.
      buf.put(packet.getData(), packet.getOffset(), packet.getLength());
      ((Buffer) buf).flip();
      netSocket.write(buf);
    } else {
      socket.send(packet);
    }
  }

  public void sendBytes(byte[] bytes, int offset, int len) throws IOException {
    if (netSocket != null) {
      ((Buffer) buf).clear();
      buf.put(bytes, offset, len);
      ((Buffer) buf).flip();
      netSocket.write(buf);
    } else {
      // This packet carries no address, so this path relies on connect having been called first.
      socket.send(new DatagramPacket(bytes, offset, len));
    }
  }

  public void close() throws IOException {
    if (netSocket != null) {
      netSocket.close();
    } else {
      socket.close();
    }
  }

}
