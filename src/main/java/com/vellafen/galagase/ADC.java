/*
 * Builds a request as a tree of typed chunks, sends it by HTTP POST to the score server and parses
 * the reply into the same tree shape for reading. Each public action opens a frame: a fresh root
 * list, plus a request name sent as the X-R-type header. It then adds chunks through
 * DataOutputStreams and either reads a reply chunk, which posts on first access, or calls
 * closeFrame(), which posts if nothing was read. The root, frame name, posted flag and HTTP status
 * are static fields, so one frame at a time is in progress, and results land in BaseImpl's static
 * fields.
 */
package com.vellafen.galagase;

import com.vellafen.galagase.drm.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

public class ADC implements ADCtypes, AppConfig
{
		/**
		 * Slots of the int array held in each chunk's CHUNK_PARAMS_ slot: the chunk type and the
		 * read cursor that getChunk advances.
		 */
		private static final int CHUNK_PARAMS__TYPE_ = 0;
	private static final int CHUNK_PARAMS__LAST_ACCESSED_IDX_ = 1;
	private static final int CHUNK_PARAMS__DATA_SIZE = 2;


	/**
	 * Slots of each chunk's Object array; CHUNK_DATA_SIZE is both that array's length and the byte
	 * length of a wire header (two 16-bit fields).
	 */
	private static final int CHUNK_PARAMS_ = 0;
	private static final int CHUNK_DATA_ = 1;
	private static final int CHUNK_DATA_STREAM_ = 2;
	private static final int CHUNK_CHILDREN_ = 3;
	private static final int CHUNK_DATA_SIZE = 4;
	/**
	 * Search wildcards for getChunk: ANY matches the first child, SAME reuses the type of the
	 * child at the parent's cursor.
	 */
	private static final int CHUNK_TYPE_ANY = -1;
	private static final int CHUNK_TYPE_SAME = -2;


	private static final int TYPE_URL = 0;
	private static final int TYPE_APP_ID = 1;

	/**
	 * True once the current frame has been exchanged; getChunk and closeFrame post only while it
	 * is false.
	 */
	private static boolean posted;
	private static String frame;
	/**
	 * Root list of the current frame, typed -3; null after closeFrame.
	 */
	private static Object base;
	public static String url;
	private static String appId;
	public static int response = 200;
	public static String uid = null;
	public static String name = null;
	public static String pin = null;
	public static int crc_receive = 0;
	public static int crc_send = 0;

	/**
	 * Upper bound receiveData accepts for the declared payload size before allocating.
	 */
	public static final int HTTP_RECEIVED_DATA_LIMIT = 2 * 1024 * 1024; //2Mb

	public static int xStatus;

	public static boolean useADC;

	/**
	 * Sets posted before closeFrame so the empty frame is not sent. On an exception before useADC
	 * is set, url becomes null and useADC keeps its earlier value. Clears the first 50 BaseImpl
	 * name and score slots.
	 */
	public static int init()
	{
		try
		{
			openFrame(null);
			posted = true;
			url = System.getProperty("adc.url", "http://scores.example/");
			appId = "YOUR_APP_ID";
			useADC = true;
			for (int i = 0; i < 50; i++)
			{
				BaseImpl.usernames[i] = " ";
				BaseImpl.userscores[i] = 0;
			}

		} catch (Exception e)
		{
			url = null;
			appId = "<null>";
		}
		closeFrame();
		return useADC ? 1 : 0;
	}
	
	public static int firstLaunch()
	{
		// Returns 1 while no pin has been received (null or empty), 0 otherwise.
		return (pin == null || (pin != null && pin.length() == 0)) ? 1 : 0;
	}

	/**
	 * Starts a request: the frame name goes out as X-R-type, posted is cleared so the first read
	 * or closeFrame posts, and a new parentless root replaces base.
	 */
	private static void openFrame(String frame)
	{
		ADC.frame = frame;
		posted = false;
		base = addList(null, -3);
	}

	public static int closeFrame()
	{
		// Posts only if no read has already done so; returns 1 when the exchange succeeded either
		// way, then drops the tree.
		boolean b = posted || post();
		posted = false;
		base = null;
		return b ? 1 : 0;
	}

	//---------------------------------------- read parsed data
	private static int getChunkType(Object o)
	{
		return ((int[]) ((Object[]) o)[CHUNK_PARAMS_])[CHUNK_PARAMS__TYPE_];
	}

	private static DataInputStream getChunkData(int type) throws IOException
	{
		return getChunkData(base, type);
	}

	private static Object getChunk(int type)
	{
		return getChunk(base, type);
	}

	//---------------- making request
	private static DataOutputStream addChunk(int type)
	{
		return addChunk(base, type);
	}

	private static Object addList(int type)
	{
		return addList(base, type);
	}

	//---------------- simple data elements access

	//return stream for first/next element of the chunk
	private static DataInputStream getChunkData(Object node, int type) throws IOException
	{
		Object[] chunk = (Object[]) getChunk(node, type);
		return new DataInputStream(new ByteArrayInputStream((byte[]) chunk[CHUNK_DATA_]));
	}

	private static Object getChunk(Object node, int type)
	{
		return getChunk(node, type, true);
	}

	private static Object nextChunk(Object node)
	{
		return getChunk(node, CHUNK_TYPE_SAME, false);
	}

	/**
	 * Finds a child of node by type, using the parent's stored cursor so repeated calls walk
	 * siblings. With first set the search restarts at index 0; otherwise it resumes after the
	 * cursor, but only when the type matches the child at the cursor. A match moves the cursor to
	 * it; no match returns null and leaves the cursor. Example: children typed 12,18,12 with
	 * cursor 0 and CHUNK_TYPE_SAME give type 12 and a match at index 2.
	 */
	private static Object getChunk(Object node, int type, boolean first)
	{
		Object chunk = null;

		//get data from server if required
		if (!posted)
		{
			post();
		}

		//search only if there is node children
		Object[] parent = (Object[]) node;
		int[] parentFlags = (int[]) parent[CHUNK_PARAMS_];
		Vector children = (Vector) parent[CHUNK_CHILDREN_];
		int listSize = children.size();
		if (listSize > 0)
		{
			//parse chunk type
			int i = parentFlags[CHUNK_PARAMS__LAST_ACCESSED_IDX_]; //starting index
			int prevType = getChunkType(children.elementAt(i)); //type
			if (type == CHUNK_TYPE_SAME)
			{
				type = prevType; //type
			}

			//reset search if required
			if (first || i >= listSize || type != prevType)
			{
				// Set to -1 because the loop pre-increments before its first test.
				i = -1; //starting index
			}

			//searching next by list
			while (++i < listSize) //direct search loop
			{
				chunk = children.elementAt(i);
				if (type == CHUNK_TYPE_ANY // exit with first child chunk found
						|| getChunkType(chunk) == type) // or exit with first child of required type
				{
					parentFlags[CHUNK_PARAMS__LAST_ACCESSED_IDX_] = i;
					break;
				}
				chunk = null; //not matching, keep searching
			}
		}
		return chunk;
	}
	//---------------------- list processing

	private static Object getFirstListItem(Object chunk)
	{
		int type = 0;
		if (chunk != null)
		{
			type = ADC.getChunkType(chunk);
			chunk = ADC.getChunk(chunk, CHUNK_TYPE_ANY);
		}
		return wrapChunk(chunk, type);
	}

	/**
	 * Advances the list's cursor to the next child of the same type as the current one.
	 */
	private static Object getNextListItem(Object list)
	{
		int type = 0;
		if (list != null)
		{
			type = ADC.getChunkType(list);
			list = ADC.getChunk(list, CHUNK_TYPE_SAME, false);
		}
		return wrapChunk(list, type);
	}

	/**
	 * List items have type list+1. When an item holds one child it may be stored bare (see
	 * packDataIntoChunks), so this wraps a bare child in a new item of type+1 and callers can
	 * always look fields up inside an item. Example: in a 36864 list, a child of type 12 is
	 * wrapped into a 36865 item holding only it.
	 */
	private static Object wrapChunk(Object chunk, int type)
	{
		if (chunk != null && ADC.getChunkType(chunk) != type + 1)
		{
			Vector children = new Vector();
			children.addElement(chunk);
			chunk = ADC.addList(null, type + 1);
			((Object[]) chunk)[CHUNK_CHILDREN_] = children;
		}
		return chunk;
	}

	/**
	 * Appends an empty item of type list+1; later addChunk calls on the list write into it because
	 * it is the last child of that type.
	 */
	private static void newListItem(Object list)
	{
		ADC.addList(list, ADC.getChunkType(list) + 1);
		((int[]) ((Object[]) list)[CHUNK_PARAMS_])[CHUNK_PARAMS__LAST_ACCESSED_IDX_]++; // move to the new item
	}

	//return stream for first element of the chunk
	private static DataInputStream nextChunkData(Object node)
	{
		Object[] chunk = (Object[]) nextChunk(node);
		DataInputStream dis = null;
		if (chunk != null)
		{
			dis = new DataInputStream(new ByteArrayInputStream((byte[]) chunk[CHUNK_DATA_]));
		}
		return dis;
	}

	/**
	 * Creates a leaf whose bytes collect in a ByteArrayOutputStream until packDataIntoChunks reads
	 * them at post time. If the parent's last child is a list item (type parent+1), the leaf goes
	 * into that item instead. Leaves have no children Vector, which is how packing tells them from
	 * lists.
	 */
	private static DataOutputStream addChunk(Object parent, int type)
	{
		Vector children = (Vector) (((Object[]) parent)[CHUNK_CHILDREN_]);
		int parentType = getChunkType(parent);
		if (children.size() > 0)
		{
			Object last = children.lastElement();
			if (getChunkType(last) == parentType + 1)
			{
				children = (Vector) (((Object[]) last)[CHUNK_CHILDREN_]);
			}
		}

		Object[] chunk = new Object[CHUNK_DATA_SIZE];
		chunk[CHUNK_PARAMS_] = new int[CHUNK_PARAMS__DATA_SIZE];
		((int[]) (chunk[CHUNK_PARAMS_]))[CHUNK_PARAMS__TYPE_] = type;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		chunk[CHUNK_DATA_STREAM_] = bos;
		children.addElement(chunk);
		return new DataOutputStream(bos);
	}

	/**
	 * Creates a list node with an empty children Vector and attaches it to parent unless parent is
	 * null.
	 */
	private static Object addList(Object parent, int type)
	{
		Object[] list = new Object[CHUNK_DATA_SIZE];
		list[CHUNK_PARAMS_] = new int[CHUNK_PARAMS__DATA_SIZE];
		((int[]) (list[CHUNK_PARAMS_]))[CHUNK_PARAMS__TYPE_] = type;
		list[CHUNK_CHILDREN_] = new Vector();
		if (parent != null)
		{
			((Vector) (((Object[]) parent)[CHUNK_CHILDREN_])).addElement(list);
		}
		return list;
	}

	//------------------------------------------ XML printing
	public static void printAll()
	{
	}

	public static void printChunk(Object o)
	{
	}

	private static void printChunk(Object o, int tabs)
	{
	}

	/**
	 * Serialises the tree into the POST body and, on HTTP 200, replaces the tree's children with
	 * the parsed reply. posted becomes true only for a 200 reply with zero length or one that
	 * passes the CRC check; an unknown length (-1) still goes to receiveData. xStatus takes the
	 * X-Status header, defaulting to 400, and is 400 on any other code or exception.
	 */
	private static boolean post()
	{
		posted = false;

		HttpURLConnection conn = null;
		try
		{
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("X-Ver", "1.0.0");
			conn.setRequestProperty("X-App-id", appId);

			if (uid != null)
			{
				conn.setRequestProperty("X-User-uid", uid);
			}
			conn.setRequestProperty("X-R-type", frame);
			conn.setRequestProperty("X-Locale", "en");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.connect();
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

			storeData(dos);
			dos.flush();
			response = conn.getResponseCode();
			if (response == 200)
			{
				DataInputStream dis = new DataInputStream(conn.getInputStream());
				if (conn.getContentLength() == 0 || receiveData(dis))
				{
					posted = true;
				}
				xStatus = conn.getHeaderFieldInt("X-Status", 400);
			} else
			{
				xStatus = 400;
			}
		} catch (Exception e)
		{
			xStatus = 400;
		} finally
		{
			if (conn != null)
			{
				try
				{
					conn.disconnect();
				} catch (Exception e)
				{
				}
			}
		}
		return posted;
	}

	/**
	 * Reads three ints from which k1 and k2 are recovered by XOR with values derived from the
	 * first, then the payload size, the payload and a trailing CRC. Sizes outside 0 to 2 MB fail
	 * before allocation. On a CRC mismatch it returns false and the tree is left as it was.
	 */
	private static boolean receiveData(DataInputStream dis) throws IOException
	{
		boolean b = false;
		try
		{
			int k = dis.readInt();
			k *= -k;
			int k1 = k ^ dis.readInt();
			k *= -k;
			int k2 = k ^ dis.readInt();
			int datasize = dis.readInt();

			if (datasize < 0 || datasize > ADC.HTTP_RECEIVED_DATA_LIMIT)
			{
				throw new IOException();
			}

			byte[] data = new byte[datasize];
			dis.readFully(data);

			// The keystream runs from the last byte to the first, matching storeData, which walks
			// its reversed chunk list applying it from each chunk's end.
			for (int i = datasize; --i >= 0; data[i] ^= k = ((k * k1) % k2));

			// Only a payload whose CRC matches replaces the root's children.
			if (dis.readInt() == Shared.crc(data, 0))
			{
				dis = new DataInputStream(new ByteArrayInputStream(data));
				Vector v = new Vector();
				((Object[]) base)[CHUNK_CHILDREN_] = v;
				parseChunkedData(dis, v, data.length);
				b = true;
			}
		} finally
		{
			if (dis != null)
			{
				dis.close();
			}
		}
		return b;
	}

	/**
	 * Parses consecutive 4-byte headers (unsigned 16-bit type and size), each followed by content,
	 * until datasize is used up. Types with bit 0x8000 set are containers whose size bytes are
	 * parsed recursively into a children Vector; others keep raw bytes in CHUNK_DATA_. Example:
	 * header type 12, size 5, then 5 bytes uses 9 of datasize.
	 */
	private static void parseChunkedData(DataInputStream dis, Vector result, int datasize) throws IOException
	{
		for (; datasize > 0;)
		{
			Object[] chunk = new Object[CHUNK_DATA_SIZE];
			chunk[CHUNK_PARAMS_] = new int[CHUNK_PARAMS__DATA_SIZE];
			int type = dis.readUnsignedShort();
			((int[]) (chunk[CHUNK_PARAMS_]))[CHUNK_PARAMS__TYPE_] = type;
			int size = dis.readUnsignedShort();
			datasize -= size + CHUNK_DATA_SIZE;

			//read data to new vector
			if ((type & 0x8000) != 0)
			{
				//read contained child chunks
				Vector chunks = new Vector();
				parseChunkedData(dis, chunks, size);
				chunk[CHUNK_CHILDREN_] = chunks;
			} else
			{
				//read bytes of chunk data
				byte[] data = new byte[size];
				dis.readFully(data);
				chunk[CHUNK_DATA_] = data;
			}
			result.addElement(chunk);
		}
	}

	/**
	 * packDataIntoChunks emits each chunk's content before its header and children last to first,
	 * so the Vector holds wire order reversed with the root header at its end. Dropping that
	 * header and writing from the end gives headers before content in tree order. Example: root
	 * with leaves A,B packs to [Bdata,Bhdr,Adata,Ahdr,root] and is written as
	 * Ahdr,Adata,Bhdr,Bdata. datasize is the root's total minus its own 4-byte header.
	 */
	private static void storeData(DataOutputStream dos) throws IOException
	{
		//pack data
		Vector chunks = new Vector();
		int datasize = packDataIntoChunks((Object[]) base, chunks) - CHUNK_DATA_SIZE;
		chunks.removeElementAt(chunks.size() - 1); //remove intro chunk

		//init encode/decode crypting
		int k = 0;
		int k1 = 0x7d;
		int k2 = 0x2aaaab;

		// The three header ints carry k, k1 and k2 masked in the way receiveData unmasks them.
		dos.writeInt(k); //k
		k = -k;
		dos.writeInt(k ^ k1); //k1
		k = -k;
		dos.writeInt(k ^ k2); //k2

		int crc = 0;
		// The CRC runs over the plain bytes in wire order, before the XOR pass below changes them.
		for (int i = chunks.size(); --i >= 0; crc = Shared.crc((byte[]) chunks.elementAt(i), crc));

		//encrypt data
		for (int i = -1, end = chunks.size(); ++i < end;)
		{
			byte[] chunk = (byte[]) chunks.elementAt(i);
			for (int j = chunk.length; --j >= 0; chunk[j] ^= (k = ((k * k1) % k2)));
		}

		//store data
		dos.writeInt(datasize); //intro chunk data size
		for (int i = chunks.size(); --i >= 0;)
		{
			byte[] chunk = (byte[]) chunks.elementAt(i);
			dos.write(chunk);
		}
		dos.writeInt(crc);
	}

	/**
	 * Appends a node's byte arrays to chunks in reverse wire order and returns its size including
	 * its own 4-byte header. Only the low 16 bits of type and size reach the header.
	 */
	private static int packDataIntoChunks(Object[] chunk, Vector chunks) throws IOException
	{
		byte[] data;
		Vector children = (Vector) chunk[CHUNK_CHILDREN_];
		int datasize = 0;

		if (children != null) //chunk is node
		{
			//check if all children are single-element list items of one type
			int markSize = chunks.size();
			int type = -1;
			int datasize2 = datasize;
			int childrenSize = children.size();
			int i;
			for (i = childrenSize; --i >= 0;)
			{
				Object[] ch = (Object[]) children.elementAt(i);
				if (getChunkType(ch) != getChunkType(chunk) + 1)
				{
					break;
				}
				Vector ch2 = (Vector) ch[CHUNK_CHILDREN_];
				if (ch2 == null || ch2.size() != 1)
				{
					break;
				}
				ch = (Object[]) ch2.elementAt(0);
				if (type == -1)
				{
					type = getChunkType(ch);
				} else if (type != getChunkType(ch))
				{
					break;
				}
				datasize += packDataIntoChunks(ch, chunks);
			}

			//if not all chunks of the same type then restore state
			if (i >= 0)
			{
				chunks.setSize(markSize);
				datasize = datasize2;

				//pack children of current node
				for (int i2 = childrenSize; --i2 >= 0;)
				{
					Object[] ch = (Object[]) children.elementAt(i2);
					datasize += packDataIntoChunks(ch, chunks);
				}
			}

		} else //chunk is chunk with data
		{
			// Leaf content is whatever was written through the stream addChunk returned.
			data = ((ByteArrayOutputStream) chunk[CHUNK_DATA_STREAM_]).toByteArray();
			chunks.addElement(data);
			datasize = data.length;
		}

		//store chunk data
		int type = getChunkType(chunk);
		data = new byte[CHUNK_DATA_SIZE];
		data[0] = (byte) ((type & 0x0000ff00) >> 8);
		data[1] = (byte) (type & 0x000000ff);
		data[2] = (byte) ((datasize & 0x0000ff00) >> 8);
		data[3] = (byte) (datasize & 0x000000ff);
		chunks.addElement(data);
		return datasize + CHUNK_DATA_SIZE;
	}

	//--------------------------------------------------
	public static int login(String id)
	{
		// Set before posting so post sends it as X-User-uid. Reading chunk 15 posts the frame; a
		// missing chunk throws and sets submit status 1, as does any X-Status other than 200.
		uid = id;
		try
		{
			openFrame("login");

			//compose login chunk
			addChunk(13).writeUTF(id);

			getChunkData(15).readByte();
			closeFrame();
		} catch (Exception e)
		{
			BaseImpl.SetSubmitStatus(1);
		}
		if (xStatus != 200)
		{
			BaseImpl.SetSubmitStatus(1);
		}
		return xStatus;
	}

	/**
	 * Clears uid so the request has no X-User-uid header, sends the name, app id, version and
	 * platform properties (null ones as "<null>"), and takes uid and pin from reply chunks 13 and
	 * 14. Returns null when the reply has no uid chunk.
	 */
	public static String register(String name)
	{
		try
		{
			uid = null;

			openFrame("register");

			//compose registration chunk
			addChunk(12).writeUTF(name);
			addChunk(0).writeUTF(appId);
			addChunk(1).writeUTF("1.0.0");

			addChunk(2).writeUTF("SPL");
			addChunk(3).writeUTF("seK810");
			addChunk(4).writeUTF("ExampleCo");

			String text = System.getProperty("microedition.platform");
			addChunk(5).writeUTF(text!=null?text:"<null>");
			text = System.getProperty("microedition.profiles");
			addChunk(6).writeUTF(text!=null?text:"<null>");

			text = System.getProperty("microedition.configuration");
			addChunk(7).writeUTF(text!=null?text:"<null>");
			text = System.getProperty("microedition.locale");
			addChunk(8).writeUTF(text!=null?text:"<null>");

			addChunk(9).writeUTF(appId);
			addChunk(11).writeUTF("int");

			uid = getChunkData(13).readUTF();
			pin = getChunkData(14).readUTF();
			closeFrame();
		} catch (Exception e)
		{
			BaseImpl.SetSubmitStatus(1);
		}
		return uid;
	}

	/**
	 * Parses a reply from the given stream into a new root without a network exchange; returns
	 * false on a CRC mismatch.
	 */
	public static boolean getData(DataInputStream d) throws Exception
	{
		base = addList(null, -3);
		return receiveData(d);
	}

	/**
	 * Sends a 36864 list of six items, one per HiScores index (index as byte chunk 22, score as
	 * chunk 18), with current_time as chunk 19 in the first item only, and twelve achievement
	 * bytes as root chunk 24. 36864 has bit 0x8000 set, the container flag parseChunkedData
	 * checks. Nothing is read back, so closeFrame does the post.
	 */
	public static void sendScores()
	{
		try
		{
			openFrame("send_results");
			Object scores = addList(36864);
			for (int i = -1; ++i < 6;)
			{
				byte type = (byte) (i);
				newListItem(scores);
				addChunk(scores, 22).writeByte(type);
				addChunk(scores, 18).writeInt(BaseImpl.HiScores[i]);
				if (i == 0)
				{
					addChunk(scores, 19).writeInt((int) BaseImpl.current_time);
				}
			}
			addChunk(24).write(
					new byte[] {
					BaseImpl.Achievements[0],
					BaseImpl.Achievements[1],
					BaseImpl.Achievements[2],
					BaseImpl.Achievements[3],
					BaseImpl.Achievements[4],
					BaseImpl.Achievements[5],
					BaseImpl.Achievements[6],
					BaseImpl.Achievements[7],
					BaseImpl.Achievements[8],
					BaseImpl.Achievements[9],
					BaseImpl.Achievements[10],
					BaseImpl.Achievements[11]
					});
			closeFrame();
		} catch (Exception e)
		{
			BaseImpl.SetSubmitStatus(1);
		}
	}

	/**
	 * Sends the static name field; reading status chunk 15 posts the frame and the new pin comes
	 * from chunk 14.
	 */
	public static void rename()
	{
		try
		{
			openFrame("change_name");
			addChunk(12).writeUTF(name);
			getChunkData(15).readByte();
			pin = getChunkData(14).readUTF();
			closeFrame();
		} catch (Exception e)
		{
			BaseImpl.SetSubmitStatus(1);
		}
	}

	/**
	 * Requests a table and fills usernames and userscores from each item of the 36864 reply list,
	 * in reply order. userpos stays 268435455 unless an item carries chunk 25 equal to 1, which
	 * makes it that item's index. The player's own score comes from root chunk 18. Returns xStatus
	 * as post set it.
	 */
	public static int recvScores(int mode, int type, boolean bFacebook)
	{
		try
		{
			openFrame("get_stats");
			addChunk(22).writeByte(mode);
			addChunk(21).writeByte(BaseImpl.MAX_USERS);
			addChunk(20).writeByte(type);
			addChunk(28).writeByte(bFacebook?1:0);

			// Reset first so a failed read of chunk 26 leaves 0.
			BaseImpl.listusers = 0;

			BaseImpl.listusers = getChunkData(26).readInt();
			BaseImpl.userpos = 268435455;
			Object scores = getChunk(36864);
			Object score = getFirstListItem(scores);
			int i = 0;
			while (score != null)
			{
				BaseImpl.usernames[i] = getChunkData(score, 12).readUTF();
				BaseImpl.userscores[i] = getChunkData(score, 18).readInt();
				if(getChunk(score, 25) != null)
				{
					BaseImpl.userpos = getChunkData(score, 25).readByte()==1?i:BaseImpl.userpos;
				}
				i++;
				score = getNextListItem(scores);
			}
			BaseImpl.userscore = getChunkData(18).readInt();
		} catch (Exception e)
		{
			BaseImpl.SetSubmitStatus(1);
		}
		return xStatus;
	}
	
	/**
	 * Resets xStatus and submitStatus and clears base_process before the thread starts, so the
	 * thread sees it false, then runs BaseImpl.base on a new thread; errors from starting it are
	 * ignored.
	 */
	public static void startFacebook()
	{
		xStatus = 200;
		BaseImpl.submitStatus=-1;
		try
		{
			BaseImpl.base_process = false;

			BaseImpl.submitThread = new Thread(BaseImpl.base);
			BaseImpl.submitThread.start();
		} catch (Exception e)
		{
		}
	}
}
