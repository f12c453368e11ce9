package engine;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Stand-in for the game's engine, reached through the stand-in libEngineGameProject: it keeps and
 * prints each call, and answers with the reply a run has queued for that function code, else 0.
 * It plays no game of its own.
 */
public class Engine
{
	public static final List<int[]> calls = new ArrayList<int[]>();
	public static final Map<Integer, Queue<Integer>> replies = new HashMap<Integer, Queue<Integer>>();

	/** Queues one answer to the next call of this function code. */
	public static void reply(int function, int value)
	{
		replies.computeIfAbsent(function, f -> new ArrayDeque<Integer>()).add(value);
	}

	public static int call(int function, int p1, int p2, int p3)
	{
		calls.add(new int[] { function, p1, p2, p3 });
		System.out.println("engine call " + function + ", " + p1 + ", " + p2 + ", " + p3);
		Queue<Integer> queued = replies.get(function);
		return queued == null || queued.isEmpty() ? 0 : queued.poll();
	}
}
