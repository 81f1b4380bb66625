// Stand-in for the in-flight request data that the data collector of a monitored z/OS server (IMS,
// CICS) records and that its publish server serves (part of LocalCollector and LocalPublishServer),
// for the JVM this program runs in. Each live thread is a region running one request, named after
// the thread (message type 1, non-response, for a daemon thread, else 0), in the server since the
// collector first saw the thread. From the first time the requests are asked for, the collector
// looks at the threads every 100 ms and adds an event to a request whenever its thread has changed
// its state or its stack: the time, the state as the event type (Thread.State ordinal), the method
// it is in (its innermost frame outside java., jdk. and sun.) as the event data, its thread group
// as the region, and four data areas in EBCDIC (Cp1047): its state and lock, its identity, its
// context class loader, its stack (also the request's message data). A request keeps its last 50
// events and ends with its thread. The CICS work areas of the task of a thread are the data of its
// last event: TWA its state and lock, EIB its identity, TCTUA its class loader, COMMAREA its stack,
// DSA all four; the CWA, common to the tasks, holds the name and the arguments of this JVM.
package standin.collector;

import com.welnomex.model.AsyncMessageEvent;
import com.welnomex.model.RequestRecord;
import com.welnomex.model.hexdump.ClassHexDumpInfo;
import com.welnomex.model.hexdump.HexDumpData;
import com.welnomex.ve.method.CharSetUtil;

import java.io.ByteArrayOutputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

class InflightRequests
{
    private static final int EVENTS = 50;
    /** The work areas of the data areas of an event, in their order; DSA and CWA are the others. */
    private static final String[] AREAS = { "TWA", "EIB", "TCTUA", "COMMAREA" };

    /** thread -> its request, in the order first seen */
    private static final Map requests = new LinkedHashMap();
    private static Timer sampler;

    private static class Request
    {
        final long start = System.currentTimeMillis();
        final LinkedList events = new LinkedList();
        /** the state and stack of the last event */
        int signature;
    }

    /** The in-flight requests of this JVM (RequestRecord), as they are now. */
    static synchronized ArrayList records()
    {
        sample();
        ArrayList records = new ArrayList();
        long now = System.currentTimeMillis();
        for (Iterator i = requests.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry entry = (Map.Entry) i.next();
            Thread thread = (Thread) entry.getKey();
            Request request = (Request) entry.getValue();
            records.add(new RequestRecord(String.valueOf(thread.getId()), thread.getName(), thread.isDaemon() ? 1 : 0,
                request.start, now - request.start, ((AsyncMessageEvent) request.events.getLast()).getMessageData(),
                new ArrayList(request.events)));
        }
        return records;
    }

    /** A work area of the task of a thread, 16 bytes a row; null when no request runs on the thread or there is no such area. */
    static synchronized HexDumpData hexDump(int threadId, String workArea)
    {
        sample();
        AsyncMessageEvent last = null;
        for (Iterator i = requests.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry entry = (Map.Entry) i.next();
            if (((Thread) entry.getKey()).getId() == threadId)
                last = (AsyncMessageEvent) ((Request) entry.getValue()).events.getLast();
        }
        if (last == null)
            return null;
        if (workArea.equals("CWA"))
            return hexDump(ebcdic(ManagementFactory.getRuntimeMXBean().getName() + " "
                + ManagementFactory.getRuntimeMXBean().getInputArguments()));
        byte[][] areas = { last.getStateData(), last.getMessageControl(), last.getUserData(), last.getMessageData() };
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (int i = 0; i < areas.length; i++)
            if (workArea.equals("DSA") || workArea.equals(AREAS[i]))
                data.write(areas[i], 0, areas[i].length);
        return data.size() == 0 ? null : hexDump(data.toByteArray());
    }

    /** The rows of the bytes, each at its address (the bytes' identity in this JVM plus its offset). */
    private static HexDumpData hexDump(byte[] data)
    {
        ArrayList rows = new ArrayList(), hex = CharSetUtil.getHexDataRowsFromBytes(data);
        long base = System.identityHashCode(data);
        for (int i = 0; i < hex.size(); i++)
        {
            String[] row = (String[]) hex.get(i);
            rows.add(new ClassHexDumpInfo(Long.toHexString(0x100000000L | (base + 16 * i) & 0xffffffffL).substring(1)
                .toUpperCase(), row[0], row[1].split(" "), row[2]));
        }
        long now = System.currentTimeMillis();
        return new HexDumpData(DateFormat.getDateInstance().format(new Date(now)), now, rows);
    }

    /** Looks at the threads (starting the sampler the first time): a new request for a new thread, an event for a changed one. */
    private static synchronized void sample()
    {
        if (sampler == null)
        {
            sampler = new Timer("standin.requests", true);
            sampler.schedule(new TimerTask() {
                public void run()
                {
                    sample();
                }
            }, 100, 100);
        }
        Map stacks = Thread.getAllStackTraces();
        requests.keySet().retainAll(stacks.keySet());
        for (Iterator i = stacks.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry entry = (Map.Entry) i.next();
            Thread thread = (Thread) entry.getKey();
            StackTraceElement[] stack = (StackTraceElement[]) entry.getValue();
            Thread.State state = thread.getState();
            Request request = (Request) requests.get(thread);
            if (request == null)
                requests.put(thread, request = new Request());
            int signature = 31 * state.ordinal() + Arrays.hashCode(stack);
            if (!request.events.isEmpty() && signature == request.signature)
                continue;
            request.signature = signature;
            request.events.add(event(thread, state, stack));
            if (request.events.size() > EVENTS)
                request.events.removeFirst();
        }
    }

    private static AsyncMessageEvent event(Thread thread, Thread.State state, StackTraceElement[] stack)
    {
        String method = null;
        StringBuffer frames = new StringBuffer();
        for (int i = 0; i < stack.length; i++)
        {
            frames.append("at ").append(stack[i]).append('\n');
            if (method == null && !stack[i].getClassName().matches("(java|jdk|sun)\\..*"))
                method = stack[i].getClassName() + "." + stack[i].getMethodName();
        }
        if (method == null)
            method = stack.length == 0 ? "" : stack[0].getClassName() + "." + stack[0].getMethodName();
        ThreadInfo info = ManagementFactory.getThreadMXBean().getThreadInfo(thread.getId());
        String lock = info == null ? "" : (info.getLockName() == null ? "" : " on " + info.getLockName())
            + (info.getLockOwnerName() == null ? "" : " owned by " + info.getLockOwnerName()) + ", blocked "
            + info.getBlockedCount() + " times, waited " + info.getWaitedCount() + " times";
        ThreadGroup group = thread.getThreadGroup();
        return new AsyncMessageEvent(System.currentTimeMillis(), System.nanoTime() / 1000000, String.valueOf(thread.getId()),
            state.ordinal(), method, group == null ? "" : group.getName(), new byte[][] { ebcdic(state + lock),
                ebcdic("thread " + thread.getId() + " " + thread.getName() + ", priority " + thread.getPriority()
                    + (thread.isDaemon() ? ", daemon" : "")), ebcdic(String.valueOf(thread.getContextClassLoader())),
                ebcdic(frames.toString()) });
    }

    private static byte[] ebcdic(String text)
    {
        return text.getBytes(Charset.forName(CharSetUtil.EBCDIC));
    }
}
