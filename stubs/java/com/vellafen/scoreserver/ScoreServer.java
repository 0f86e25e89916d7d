// Stand-in for the game's online score server (a game's server, not rebuilt): a small HTTP server
// on a loopback port that speaks ADC's format as ADC writes and reads it (the X-R-type frames,
// the framed and chunked bodies, the CRC of Shared.crc, the X-Status header). It keeps players and
// their scores in memory and answers only from what was sent to it. There are no friend lists or
// score periods here, so get_stats ranks every player who sent scores for the asked table.
// Start it with: java -cp target/classes com.vellafen.scoreserver.ScoreServer [port]
package com.vellafen.scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.vellafen.galagase.Shared;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
    private static final int LIST = 36864;
    private static final int K1 = 0x7d;
    private static final int K2 = 0x2aaaab;

    /** One chunk: data for a leaf, children for a list (type bit 0x8000). */
    private static final class Chunk {
        final int type;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        final List<Chunk> children = new ArrayList<Chunk>();

        Chunk(int type) { this.type = type; }

        Chunk find(int t) {
            for (Chunk c : children)
                if (c.type == t) return c;
            return null;
        }

        DataInputStream read(int t) { return new DataInputStream(new ByteArrayInputStream(find(t).data.toByteArray())); }
    }

    private static final class Player {
        String name;
        final String pin;
        int[] scores;

        Player(String name, String pin) {
            this.name = name;
            this.pin = pin;
        }
    }

    private final Map<String, Player> players = new LinkedHashMap<String, Player>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private int nextUid = 1;

    public ScoreServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to give ADC through the adc.url setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ScoreServer s = new ScoreServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("score server at " + s.url() + " (run the game with -Dadc.url=" + s.url() + ")");
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        int status;
        try {
            Chunk request = decode(new DataInputStream(exchange.getRequestBody()));
            Chunk answer = new Chunk(-3);
            synchronized (this) {
                status = answer(exchange.getRequestHeaders().getFirst("X-R-type"),
                        players.get(exchange.getRequestHeaders().getFirst("X-User-uid")), request, answer);
            }
            reply = encode(answer);
        } catch (IOException | RuntimeException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("X-Status", String.valueOf(status));
        exchange.sendResponseHeaders(200, reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    /** Does what the frame asks and fills the answer; returns the X-Status. */
    private int answer(String frame, Player caller, Chunk request, Chunk answer) throws IOException {
        if ("register".equals(frame)) {
            String uid = String.valueOf(nextUid++);
            Player p = new Player(request.read(12).readUTF(), String.valueOf(1000 + random.nextInt(9000)));
            players.put(uid, p);
            leaf(answer, 13).writeUTF(uid);
            leaf(answer, 14).writeUTF(p.pin);
            return 200;
        }
        if ("login".equals(frame)) {
            boolean known = players.containsKey(request.read(13).readUTF());
            leaf(answer, 15).writeByte(known ? 1 : 0);
            return known ? 200 : 403;
        }
        if (caller == null) {
            return 403;
        }
        if ("change_name".equals(frame)) {
            caller.name = request.read(12).readUTF();
            leaf(answer, 15).writeByte(1);
            leaf(answer, 14).writeUTF(caller.pin);
        } else if ("send_results".equals(frame)) {
            int[] scores = new int[6];
            for (Chunk item : items(request.find(LIST)))
                scores[item.read(22).readByte()] = item.read(18).readInt();
            caller.scores = scores;
        } else if ("get_stats".equals(frame)) {
            int table = request.read(22).readByte();
            int most = request.read(21).readUnsignedByte();
            List<Player> ranked = new ArrayList<Player>();
            for (Player p : players.values())
                if (p.scores != null) ranked.add(p);
            ranked.sort((a, b) -> Integer.compare(b.scores[table], a.scores[table]));
            ranked = ranked.subList(0, Math.min(most, ranked.size()));
            leaf(answer, 26).writeInt(ranked.size());
            Chunk list = new Chunk(LIST);
            answer.children.add(list);
            for (Player p : ranked) {
                Chunk item = new Chunk(LIST + 1);
                list.children.add(item);
                leaf(item, 12).writeUTF(p.name);
                leaf(item, 18).writeInt(p.scores[table]);
                if (p == caller) leaf(item, 25).writeByte(1);
            }
            leaf(answer, 18).writeInt(caller.scores == null ? 0 : caller.scores[table]);
        } else {
            return 400;
        }
        return 200;
    }

    /** A list's items: an item of one chunk may stand unwrapped, as ADC packs it. */
    private static List<Chunk> items(Chunk list) {
        List<Chunk> items = new ArrayList<Chunk>();
        for (Chunk c : list.children) {
            Chunk item = c;
            if (c.type != list.type + 1) {
                item = new Chunk(list.type + 1);
                item.children.add(c);
            }
            items.add(item);
        }
        return items;
    }

    private static DataOutputStream leaf(Chunk parent, int type) {
        Chunk c = new Chunk(type);
        parent.children.add(c);
        return new DataOutputStream(c.data);
    }

    private static Chunk decode(DataInputStream in) throws IOException {
        int k = in.readInt();
        k *= -k;
        int k1 = k ^ in.readInt();
        k *= -k;
        int k2 = k ^ in.readInt();
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        crypt(data, k, k1, k2);
        if (in.readInt() != Shared.crc(data, 0)) throw new IOException("crc");
        Chunk root = new Chunk(-3);
        parse(new DataInputStream(new ByteArrayInputStream(data)), root, data.length);
        return root;
    }

    private static void parse(DataInputStream in, Chunk parent, int size) throws IOException {
        while (size > 0) {
            Chunk c = new Chunk(in.readUnsignedShort());
            int length = in.readUnsignedShort();
            size -= length + 4;
            if ((c.type & 0x8000) != 0) {
                parse(in, c, length);
            } else {
                byte[] content = new byte[length];
                in.readFully(content);
                c.data.write(content);
            }
            parent.children.add(c);
        }
    }

    private static byte[] encode(Chunk root) throws IOException {
        byte[] data = pack(root);
        int crc = Shared.crc(data, 0);
        crypt(data, 0, K1, K2);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(0);
        out.writeInt(K1);
        out.writeInt(K2);
        out.writeInt(data.length);
        out.write(data);
        out.writeInt(crc);
        return bytes.toByteArray();
    }

    /** The chunks below a node, each as its type, size and content. */
    private static byte[] pack(Chunk node) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (Chunk c : node.children) {
            byte[] content = (c.type & 0x8000) != 0 ? pack(c) : c.data.toByteArray();
            out.writeShort(c.type);
            out.writeShort(content.length);
            out.write(content);
        }
        return bytes.toByteArray();
    }

    /** ADC's XOR stream over the data, from its last byte to its first. */
    private static void crypt(byte[] data, int k, int k1, int k2) {
        for (int i = data.length; --i >= 0;)
            data[i] ^= k = (k * k1) % k2;
    }
}
