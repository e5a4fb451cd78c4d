/*
 * STAND-IN: a small SCCP call manager for trying the phone on this machine. It is not part of the
 * program. It listens on 127.0.0.1 (port 2000 by default; point device.settings.config.callmanager
 * .callmanager1.address/.port at it), registers the phone (register ack, capabilities request,
 * button template, line and speed dial status, soft keys, time), answers keepalives, and drives
 * calls with call state, call info, tone, ringer, lamp, speaker and channel messages. The button template has
 * the lines, then one speed dial (2000), then BLF speed dial 1 (2002; its feature status answers the
 * phone's feature status request). It answers the phone's off-hook, digits, on-hook, soft keys and
 * speed dial key and its subscriptions (0x48, e.g. a directory entry's number), rings the phone on a
 * console command and sends the BLF status or a subscribed number's presence typed there.
 *
 * Run:  java stubs/callmanager/CallManagerStandIn.java [port] [line-number...]
 * Console: ring [number [name]] | ringline <line> (a call from 2000 on that line) | answer (far end answers) | hangup (far end hangs up)
 *          | blf <instance> <state> (0 unknown, 1 idle, 2 busy, 3 alerting)
 *          | presence <number> <state> (states as blf) | quit
 *
 * Frames are the phone's own: length (type word plus body), a zero word, the message type, then
 * the body; every int is little-endian, strings are zero-padded fixed fields.
 */
import java.io.*;
import java.net.*;
import java.nio.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class CallManagerStandIn {
    // phone to call manager
    static final int KEEPALIVE = 0x00, REGISTER = 0x01, IP_PORT = 0x02, KEYPAD = 0x03, STIMULUS = 0x05,
        OFF_HOOK = 0x06, ON_HOOK = 0x07, FORWARD_REQ = 0x09, SPEED_REQ = 0x0A, LINE_REQ = 0x0B,
        CONFIG_REQ = 0x0C, TIME_REQ = 0x0D, BUTTONS_REQ = 0x0E, CAPABILITIES = 0x10, ALARM = 0x20, OPEN_ACK = 0x22,
        FEATURE_REQ = 0x34, SOFTKEY_SET_REQ = 0x25, SOFTKEY_EVENT = 0x26, UNREGISTER = 0x27, SOFTKEY_TEMPLATE_REQ = 0x28,
        AVAILABLE_LINES = 0x2D, USER_DATA = 0x2E, USER_DATA_V1 = 0x41, SUBSCRIBE = 0x48;
    // call manager to phone
    static final int REGISTER_ACK = 0x81, START_TONE = 0x82, STOP_TONE = 0x83, SET_RINGER = 0x85, SET_LAMP = 0x86,
        SET_SPEAKER = 0x88, START_MEDIA = 0x8A, STOP_MEDIA = 0x8B, CALL_INFO = 0x8F, FORWARD_STAT = 0x90,
        SPEED_STAT = 0x91, LINE_STAT = 0x92, CONFIG_STAT = 0x93, TIME_DATE = 0x94, BUTTON_TEMPLATE = 0x97,
        CAPABILITIES_REQ = 0x9B, KEEPALIVE_ACK = 0x100, OPEN_RECEIVE = 0x105, CLOSE_RECEIVE = 0x106,
        SOFTKEY_TEMPLATE = 0x108, SOFTKEY_SET = 0x109, SELECT_SOFTKEYS = 0x110, CALL_STATE = 0x111,
        ACTIVATE_PLANE = 0x116, DEACTIVATE_PLANE = 0x117, UNREGISTER_ACK = 0x118, DIALED_NUMBER = 0x11D,
        FEATURE_STAT = 0x11F, SUBSCRIBE_STAT = 0x152, NOTIFY = 0x153;
    // call states as the phone reads them
    static final int OFFHOOK = 1, ONHOOK = 2, RINGOUT = 3, RINGIN = 4, CONNECTED = 5, HOLD = 8, PROCEED = 12;
    // soft key events (the template gives each key its event; DND is this call manager's own key, outside the phone's fixed list)
    static final int SK_REDIAL = 1, SK_NEWCALL = 2, SK_HOLD = 3, SK_TRANSFER = 4, SK_CFWDALL = 5, SK_ENDCALL = 9,
        SK_RESUME = 10, SK_ANSWER = 11, SK_CONFERENCE = 13, SK_DND = 22;
    static final String[] SOFTKEYS = {"Redial", "NewCall", "Hold", "Trnsfer", "CFwdAll", "CFwdBusy", "CFwdNoAnswer",
        "<<", "EndCall", "Resume", "Answer", "Info", "Confrn", "Park", "Join", "MeetMe", "PickUp", "GPickUp", "DND"};

    /** The one speed dial of the button template (after the lines). */
    static final String SPEED_DIAL = "2000";

    final String[] lines;
    Session session;

    CallManagerStandIn(String[] lines) { this.lines = lines; }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 2000;
        String[] lines = args.length > 1 ? Arrays.copyOfRange(args, 1, args.length) : new String[] {"1001", "1002"};
        CallManagerStandIn cm = new CallManagerStandIn(lines);
        ServerSocket server = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
        log("listening on 127.0.0.1:" + port + ", lines " + String.join(",", lines));
        Thread console = new Thread(cm::console, "console");
        console.setDaemon(true);
        console.start();
        while (true) {
            Socket s = server.accept();
            Session session = cm.new Session(s);
            cm.session = session;
            new Thread(session, "phone " + s.getPort()).start();
        }
    }

    static void log(String text) { System.out.println("[callmanager] " + text); }

    void console() {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        try {
            for (String l; (l = in.readLine()) != null; ) {
                String[] w = l.trim().split("\\s+", 3);
                Session s = session;
                if (w[0].equals("quit")) System.exit(0);
                if (s == null) { log("no phone"); continue; }
                try {
                    synchronized (s) {
                        if (w[0].equals("ring")) s.ringIn(w.length > 1 ? w[1] : "2000", w.length > 2 ? w[2] : "Caller");
                        else if (w[0].equals("ringline") && w.length > 1) s.ringIn("2000", "Caller", Integer.parseInt(w[1]));
                        else if (w[0].equals("answer")) s.farEndAnswers();
                        else if (w[0].equals("hangup")) s.farEndHangsUp();
                        else if (w[0].equals("blf") && w.length > 2) s.blf(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                        else if (w[0].equals("presence") && w.length > 2) s.presence(w[1], Integer.parseInt(w[2]));
                        else if (w[0].length() > 0) log("commands: ring [number [name]], answer, hangup, blf <instance> <state>, presence <number> <state>, quit");
                    }
                } catch (IOException e) {
                    log("console: " + l + ": " + e);
                }
            }
        } catch (IOException e) {
            log("console: " + e);
        }
    }

    /** One registered phone and its one active call (plus a held one). */
    final class Session implements Runnable {
        final Socket socket;
        final DataInputStream in;
        final OutputStream out;
        String device = "?";
        int line = 1, callRef, heldRef, state = ONHOOK, heldLine, blfState = 1;
        String digits = "", lastDialed = "", remote = "", remoteName = "";
        boolean incoming, forwardAll, dnd;
        /** The open call went out on the phone's speaker, turned on by this call manager. */
        boolean speaker;
        /** Subscribed number to its transaction. */
        final Map<String, Integer> subscriptions = new HashMap<>();
        static int nextRef = 1000;

        Session(Socket s) throws IOException {
            socket = s;
            in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            out = new BufferedOutputStream(s.getOutputStream());
        }

        public void run() {
            log("phone connected from " + socket.getRemoteSocketAddress());
            try {
                while (true) {
                    int length = Integer.reverseBytes(in.readInt());
                    in.readInt();
                    int type = Integer.reverseBytes(in.readInt());
                    byte[] body = new byte[Math.max(0, length - 4)];
                    in.readFully(body);
                    synchronized (this) {
                        handle(type, ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN));
                    }
                }
            } catch (IOException e) {
                log("phone " + device + " gone: " + e.getMessage());
            }
        }

        void handle(int type, ByteBuffer b) throws IOException {
            if (type != KEEPALIVE) log("<- 0x" + Integer.toHexString(type) + " (" + b.remaining() + " bytes)");
            switch (type) {
                case KEEPALIVE: send(KEEPALIVE_ACK); break;
                case REGISTER:
                    device = string(b, 16);
                    log("register " + device);
                    send(REGISTER_ACK, 30, text("M/D/YA", 6), (short) 0, 30, 11);
                    send(CAPABILITIES_REQ);
                    break;
                case BUTTONS_REQ: buttonTemplate(); break;
                case LINE_REQ: lineStat(b.getInt()); break;
                case SPEED_REQ: { int n = b.getInt(); send(SPEED_STAT, n, text(n == 1 ? SPEED_DIAL : "", 24), text(n == 1 ? "Speed " + SPEED_DIAL : "", 40)); break; }
                case FORWARD_REQ: forwardStat(b.remaining() >= 4 ? b.getInt() : 1); break;
                case CONFIG_REQ:
                    send(CONFIG_STAT, text(device, 16), 0, 1, text("user", 40), text("standin", 40), lines.length, 0);
                    break;
                case TIME_REQ: timeDate(); break;
                case FEATURE_REQ: blf(b.getInt(), blfState); break;
                case SUBSCRIBE: {
                    // transaction, feature, timer (0 ends it), number; answered with cause 0
                    int tx = b.getInt(), feature = b.getInt(), timer = b.getInt();
                    String number = string(b, 64);
                    log("subscribe " + tx + " " + number + " timer " + timer);
                    if (timer == 0) subscriptions.values().remove(tx); else subscriptions.put(number, tx);
                    send(SUBSCRIBE_STAT, tx, feature, timer, 0);
                    break;
                }
                case SOFTKEY_TEMPLATE_REQ: softkeyTemplate(); break;
                case SOFTKEY_SET_REQ: softkeySets(); break;
                case ALARM: { int severity = b.getInt(); log("alarm " + severity + ": " + string(b, 80)); break; }
                case AVAILABLE_LINES: send(SELECT_SOFTKEYS, 0, 0, 0, -1); break; // registered: the idle screen's keys, the on-hook set
                case CAPABILITIES: case IP_PORT: break;
                case UNREGISTER: send(UNREGISTER_ACK, 0); break;
                case OFF_HOOK: offHook(b.remaining() >= 4 ? b.getInt() : 0); break;
                case ON_HOOK: endCall("phone on-hook"); break;
                case KEYPAD: digit(b.getInt()); break;
                case STIMULUS: {
                    int stimulus = b.getInt(), instance = b.getInt();
                    log("stimulus " + stimulus + " instance " + instance);
                    if (stimulus == 2 && instance == 1 && state == ONHOOK) { offHookOnSpeaker(line); dial(SPEED_DIAL); } // speed dial 1
                    break;
                }
                case SOFTKEY_EVENT: softkey(b.getInt(), b.remaining() >= 4 ? b.getInt() : 0); break;
                case OPEN_ACK: {
                    int status = b.getInt();
                    log("receive channel open, status " + status);
                    startMedia();
                    break;
                }
                case USER_DATA: case USER_DATA_V1: {
                    int app = b.getInt(), ln = b.getInt(), ref = b.getInt(), tx = b.getInt(), len = b.getInt();
                    if (type == USER_DATA_V1) b.position(b.position() + 20); // sequence, priority, conference, instance, routing
                    byte[] d = new byte[Math.min(len, b.remaining())];
                    b.get(d);
                    log("user data app " + app + " line " + ln + " call " + ref + ": " + new String(d, StandardCharsets.ISO_8859_1).trim());
                    break;
                }
                default: break;
            }
        }

        void buttonTemplate() throws IOException {
            ByteArrayOutputStream t = new ByteArrayOutputStream();
            for (int i = 0; i < 42; i++) {
                boolean isLine = i < lines.length, isSpeed = i == lines.length, isBlf = i == lines.length + 1;
                t.write(isLine ? i + 1 : isSpeed || isBlf ? 1 : 0);
                t.write(isLine ? 0x09 : isSpeed ? 0x02 : isBlf ? 0x15 : 0xFF);
            }
            send(BUTTON_TEMPLATE, 0, lines.length + 2, lines.length + 2, t.toByteArray());
        }

        void lineStat(int n) throws IOException {
            String number = n >= 1 && n <= lines.length ? lines[n - 1] : "";
            send(LINE_STAT, n, text(number, 24), text("Line " + number, 40), text(number, 40), 15);
        }

        void forwardStat(int n) throws IOException {
            send(FORWARD_STAT, forwardAll ? 1 : 0, n, forwardAll ? 1 : 0, text(forwardAll ? "3000" : "", 24),
                0, text("", 24), 0, text("", 24));
        }

        /** Feature status of BLF speed dial n (feature 21, application 0): its label and the watched line's state. */
        void blf(int n, int state) throws IOException {
            log("blf " + n + " state " + state);
            blfState = state;
            send(FEATURE_STAT, n, 21, text("BLF 2002", 40), state);
        }

        /** Notify of the subscription to number (feature 1): the number's state, codes as blf. */
        void presence(String number, int state) throws IOException {
            Integer tx = subscriptions.get(number);
            if (tx == null) { log("no subscription to " + number); return; }
            log("presence " + number + " state " + state);
            send(NOTIFY, tx, 1, state, text(number, 96));
        }

        void timeDate() throws IOException {
            Calendar c = Calendar.getInstance();
            send(TIME_DATE, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_WEEK) - 1,
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                c.get(Calendar.SECOND), c.get(Calendar.MILLISECOND), (int) (System.currentTimeMillis() / 1000));
        }

        void softkeyTemplate() throws IOException {
            ByteArrayOutputStream t = new ByteArrayOutputStream();
            for (int i = 0; i < SOFTKEYS.length; i++) {
                t.write(text(SOFTKEYS[i], 16));
                t.write(le(SOFTKEYS[i].equals("DND") ? SK_DND : i + 1));
            }
            send(SOFTKEY_TEMPLATE, 0, SOFTKEYS.length, SOFTKEYS.length, t.toByteArray());
        }

        /** Sets by call state: 0 on-hook, 1 connected, 2 on hold, 3 ring-in, 4 off-hook, 5 ring-out. */
        void softkeySets() throws IOException {
            int[][] sets = {{1, 2, 5, 19}, {3, 9, 4, 13}, {10, 2, 9}, {11, 9}, {1, 9, 5}, {9}};
            ByteArrayOutputStream t = new ByteArrayOutputStream();
            for (int s = 0; s < 16; s++) {
                int[] keys = s < sets.length ? sets[s] : new int[0];
                for (int i = 0; i < 16; i++) t.write(i < keys.length ? keys[i] : 0);
                for (int i = 0; i < 16; i++) { t.write(i < keys.length ? keys[i] : 0); t.write(0); }
            }
            send(SOFTKEY_SET, 0, 16, 16, t.toByteArray());
        }

        /**
         * Open receive channel, as the phone reads it at protocol version 11 (the version the
         * register ack gives): conference, call, packet size, codec (4, G.711 u-law), echo
         * cancellation, bit rate, call reference, encryption, key and salt lengths and fields,
         * five RTP values, stream flags.
         */
        void openReceive() throws IOException {
            send(OPEN_RECEIVE, callRef, callRef, 20, 4, 0, 0, callRef, 0, (short) 0, (short) 0, new byte[32],
                0, 0, 0, 0, 0, 0);
        }

        /** Start media transmission to 127.0.0.1:16384, laid out like openReceive (line and call reference). */
        void startMedia() throws IOException {
            send(START_MEDIA, callRef, callRef, 0x0100007F, 16384, 20, 4, 0, 0, (short) 1, 0, (short) 0, line, callRef,
                0, (short) 0, (short) 0, new byte[32], 0, 0, 0, 0, 0, 0);
        }

        void callState(int newState, int set) throws IOException {
            state = newState;
            log("call " + callRef + " line " + line + " state " + newState);
            send(CALL_STATE, newState, line, callRef, 0, 0, 0);
            send(SELECT_SOFTKEYS, line, callRef, set, -1);
        }

        void callInfo() throws IOException {
            String own = lines[line - 1];
            String calling = incoming ? remote : own, called = incoming ? own : remote;
            send(CALL_INFO, text(incoming ? remoteName : "", 40), text(calling, 24), text(incoming ? "" : remoteName, 40),
                text(called, 24), line, callRef, incoming ? 1 : 2, text("", 40), text("", 24), text("", 40), text("", 24),
                0, 0, text("", 24), text("", 24), text("", 24), text("", 24), text("", 24));
        }

        void offHook(int ln) throws IOException {
            if (state == RINGIN) { connect(); return; }
            if (state != ONHOOK) return;
            line = ln > 0 && ln <= lines.length ? ln : 1;
            callRef = nextRef++;
            incoming = false;
            digits = "";
            send(SET_LAMP, 9, line, 2);
            send(ACTIVATE_PLANE, line);
            send(START_TONE, 0x21, 0, line, callRef);
            callState(OFFHOOK, 4);
        }

        /**
         * A call this call manager opens for a key (a soft key, a line or speed dial key) while the
         * phone is on hook goes out on the phone's speaker: speaker mode on, and off when it ends.
         */
        void offHookOnSpeaker(int ln) throws IOException {
            if (state == ONHOOK) {
                speaker = true;
                send(SET_SPEAKER, 1);
            }
            offHook(ln);
        }

        void digit(int d) throws IOException {
            if (state == ONHOOK) offHook(line);
            if (state != OFFHOOK) return;
            send(STOP_TONE, line, callRef);
            digits += d == 14 ? "*" : d == 15 ? "#" : String.valueOf(d);
            send(DIALED_NUMBER, text(digits, 24), line, callRef);
            if (digits.length() >= 4) dial(digits);
        }

        void dial(String number) throws IOException {
            remote = number;
            remoteName = "Stand-in " + number;
            lastDialed = number;
            callState(PROCEED, 5);
            callInfo();
            callState(RINGOUT, 5);
            send(START_TONE, 0x24, 0, line, callRef);
            log("ringing " + number + "; type 'answer' to answer it");
        }

        void farEndAnswers() throws IOException {
            if (state == RINGOUT) connect();
        }

        void farEndHangsUp() throws IOException {
            if (state != ONHOOK) endCall("far end hung up");
        }

        void connect() throws IOException {
            // An answered call goes off hook first, as the phone's own answer does.
            if (incoming && state == RINGIN) callState(OFFHOOK, 4);
            send(STOP_TONE, line, callRef);
            send(SET_RINGER, 1, 0, line, callRef);
            openReceive();
            callState(CONNECTED, 1);
            callInfo();
        }

        void ringIn(String number, String name) throws IOException { ringIn(number, name, 1); }

        void ringIn(String number, String name, int ln) throws IOException {
            if (state != ONHOOK) { log("phone busy"); return; }
            if (dnd) { log("do not disturb: call from " + number + " refused"); return; }
            line = ln;
            callRef = nextRef++;
            incoming = true;
            remote = number;
            remoteName = name;
            send(ACTIVATE_PLANE, line);
            callState(RINGIN, 3);
            callInfo();
            send(SET_RINGER, 2, 0, line, callRef);
            send(SET_LAMP, 9, line, 5);
        }

        void endCall(String why) throws IOException {
            if (state == ONHOOK && heldRef == 0) return;
            log("end call " + callRef + ": " + why);
            // a held call's media was stopped when it was held (Hold, the first Trnsfer or Confrn)
            if (state == CONNECTED) {
                send(CLOSE_RECEIVE, callRef, callRef, line, callRef);
                send(STOP_MEDIA, callRef, callRef, callRef);
            }
            send(STOP_TONE, line, callRef);
            send(SET_RINGER, 1, 0, line, callRef);
            callState(ONHOOK, 0);
            if (heldRef != 0) {
                callRef = heldRef;
                line = heldLine;
                heldRef = 0;
                state = HOLD;
                return;
            }
            send(SET_LAMP, 9, line, 1);
            if (speaker) send(SET_SPEAKER, 2);
            speaker = false;
            send(DEACTIVATE_PLANE);
        }

        void softkey(int event, int ln) throws IOException {
            log("soft key " + event + " line " + ln);
            switch (event) {
                case SK_ANSWER: if (state == RINGIN) connect(); break;
                case SK_ENDCALL: endCall("phone end call"); break;
                case SK_NEWCALL: offHookOnSpeaker(ln); break;
                case SK_REDIAL:
                    if (lastDialed.isEmpty()) break;
                    offHookOnSpeaker(ln);
                    dial(lastDialed);
                    break;
                case SK_HOLD:
                    if (state != CONNECTED) break;
                    send(CLOSE_RECEIVE, callRef, callRef, line, callRef);
                    send(STOP_MEDIA, callRef, callRef, callRef);
                    callState(HOLD, 2);
                    break;
                case SK_RESUME:
                    if (state != HOLD) break;
                    openReceive();
                    callState(CONNECTED, 1);
                    break;
                case SK_TRANSFER: case SK_CONFERENCE:
                    if (state == CONNECTED && heldRef == 0) {
                        // first press: hold this call and give a new one for the target
                        send(CLOSE_RECEIVE, callRef, callRef, line, callRef);
                        send(STOP_MEDIA, callRef, callRef, callRef);
                        callState(HOLD, 2);
                        heldRef = callRef;
                        heldLine = line;
                        state = ONHOOK;
                        offHook(line);
                    } else if (heldRef != 0) {
                        // second press: the two far ends are joined here and the phone leaves
                        log((event == SK_TRANSFER ? "transfer " : "conference ") + heldRef + " with " + callRef);
                        int held = heldRef;
                        heldRef = 0;
                        if (event == SK_TRANSFER) {
                            endCall("transferred");
                            int keep = callRef;
                            callRef = held;
                            state = HOLD;
                            endCall("transferred");
                            callRef = keep;
                        } else {
                            int keep = callRef;
                            callRef = held;
                            state = HOLD;
                            callState(ONHOOK, 0);
                            callRef = keep;
                            state = CONNECTED;
                            remote = "Conference";
                            remoteName = "Conference";
                            callInfo();
                        }
                    }
                    break;
                case SK_CFWDALL:
                    forwardAll = !forwardAll;
                    forwardStat(ln > 0 ? ln : 1);
                    break;
                case SK_DND:
                    dnd = !dnd;
                    log("do not disturb " + (dnd ? "on" : "off"));
                    break;
                default: break;
            }
        }

        /** Sends one message; ints go little-endian, shorts as two bytes, byte arrays as they are. */
        void send(int type, Object... fields) throws IOException {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (Object f : fields) {
                if (f instanceof Integer) body.write(le((Integer) f));
                else if (f instanceof Short) { short v = (Short) f; body.write(v & 0xFF); body.write((v >> 8) & 0xFF); }
                else body.write((byte[]) f);
            }
            while (body.size() % 4 != 0) body.write(0);
            out.write(le(4 + body.size()));
            out.write(le(0));
            out.write(le(type));
            body.writeTo(out);
            out.flush();
            if (type != KEEPALIVE_ACK) log("-> 0x" + Integer.toHexString(type));
        }
    }

    static byte[] le(int v) { return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array(); }

    static byte[] text(String s, int size) {
        byte[] b = new byte[size];
        byte[] t = s.getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(t, 0, b, 0, Math.min(t.length, size - 1));
        return b;
    }

    static String string(ByteBuffer b, int size) {
        byte[] t = new byte[size];
        b.get(t);
        int n = 0;
        while (n < size && t[n] != 0) n++;
        return new String(t, 0, n, StandardCharsets.ISO_8859_1);
    }
}
