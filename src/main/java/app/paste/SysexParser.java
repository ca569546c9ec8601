/*
 * Recognises sysex dumps by peeking at their fixed-size header and loads the block that follows
 * into the patch banks, multi banks or settings of the SynthFile given at construction.
 * readHeaderType peeks without consuming the header. It matches a manufacturer prefix and one of
 * two device ids, then picks a message kind from byte 8. It records the block size and bank byte
 * that the instance read methods and skipBlock use next. countHeader feeds the same header into
 * per-bank tallies and seen flags for a scan of a whole file, which the static getters report,
 * while isSupportedSysex checks only a file's first header.
 */
package app.paste;

import common.FileType;

import io.MultiDump;
import io.RawSysex;
import io.SettingsDump;
import io.PatchDump;
import io.SysexMessage;

import multi.MultiBank;
import multi.MultiBankCollection;
import multi.MultiPatch;

import patch.BankSlot;
import patch.PatchBank;
import patch.PatchBankCollection;
import patch.SinglePatch;

import app.settings.SummitSettings;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * All parse state is static and shared by every instance. readHeaderType sets blockSize,
 * patchBank and multiBank, and readPatch, readMulti, readSettings and skipBlock
 * read them, so a header must be read before each block. Counters, flags and markers build up
 * across calls until resetCounts.
 */
public class SysexParser {
	/**
	 * Tallies of TYPE_TWO headers by patchBank byte: typeOneCount takes bytes 0 and 1,
	 * typeTwoCount 2, typeThreeCount 3 and typeFourCount 4.
	 */
	private static int typeOneCount = 0;
	private static int typeTwoCount = 0;
	private static int typeThreeCount = 0;
	private static int typeFourCount = 0;
	/**
	 * Tallies of SUB_TYPE headers by multiBank byte 1 to 4; any other byte value is counted
	 * nowhere.
	 */
	private static int subOneCount = 0;
	private static int subTwoCount = 0;
	private static int subThreeCount = 0;
	private static int subFourCount = 0;
	
	/**
	 * Seen flags set by countHeader, one per recognised kind; hasAnyFlag ORs all five of them.
	 */
	private static boolean sawTypeOne = false;
	private static boolean sawTypeThree = false;
	private static boolean sawTypeTwo = false;
	private static boolean sawSubType = false;
	private static boolean sawTypeFive = false;
	/**
	 * Device markers set by readHeaderType on a matching id and cleared only by resetCounts, never
	 * by readHeaderType itself; getSyxFormat chooses PEAK_SYX from peakMarker.
	 */
	private static boolean peakMarker = false;
	private static boolean summitMarker = false;

	/**
	 * Opens its own stream with a 10000-byte buffer and looks only at the first header, returning
	 * true for kinds 0 to 4 under a recognised prefix. As a side effect, readHeaderType updates
	 * the static markers, blockSize and bank bytes.
	 */
	public static boolean isSupportedSysex(File aFile) throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(aFile), 10000);

		boolean ok = false;
		SysexMessageType messageType = readHeaderType(in);
		switch (messageType) {
		case TYPE_ONE:
		case TYPE_TWO:
		case TYPE_THREE:
		case SUB_TYPE:
		case TYPE_FIVE:
			ok = true;
		default:
		}
		in.close();
		
		return ok;
	}
	
	protected static SysexMessageType readHeaderType(BufferedInputStream in) throws IOException {
		
		int bufferSize = RawSysex.HEADER_SIZE;
		byte[] buffer = new byte[bufferSize];
		// The mark covers exactly the header size, and the reset after the read rewinds to it, so
		// the dump reader that follows sees the header again.
		in.mark(bufferSize);

		in.read(buffer, 0, buffer.length);
		in.reset();

		SysexMessageType messageType = SysexMessageType.UNKNOWN;
		
		// Manufacturer header, followed by the Peak or the Summit device id
	    if ((buffer[0] == (byte)0xF0) && (buffer[1] == 0x00) && (buffer[2] == 0x20) && (buffer[3] == 0x29)) {
		  
			// The first device id sets peakMarker, and the second id is tested only while
			// peakMarker is still false, so the first marker wins until resetCounts.
			if ((buffer[4] == 0x1) && (buffer[5] == 0x10) && (buffer[6] == 0x00) && (buffer[7] == 0x7E)) {
				peakMarker = true;
			}
			if (!peakMarker) {
				if ((buffer[4] == 0x1) && (buffer[5] == 0x11) && (buffer[6] == 0x01) && (buffer[7] == 0x33)) {
					summitMarker = true;
				}
			}
			// Because the markers persist across calls, a later header whose device id matches
			// neither id is still classified if either marker was set earlier.
			if (peakMarker || summitMarker) {
				// The top bit is masked off, so a byte of 0x81 gives kind 1 just like 0x01. Kinds
				// 0, 1 and 4 use a 0x20f (527-byte) block and kinds 2 and 3 a 0x40f (1039-byte)
				// block. Any other kind leaves messageType UNKNOWN and blockSize unchanged.
				int kind = buffer[8] & 0x7f;
				if (kind == 0) {
					messageType = SysexMessageType.TYPE_ONE;
					blockSize = 0x20f;
				} else if (kind == 1) {
					messageType = SysexMessageType.TYPE_TWO;
					blockSize = 0x20f;
					// Byte 12 is kept only for this kind. For other kinds patchBank keeps its
					// previous value.
					patchBank = buffer[12];
				} else if (kind == 2) {
					messageType = SysexMessageType.TYPE_THREE;
					blockSize = 0x40f;
				} else if (kind == 3) {
					messageType = SysexMessageType.SUB_TYPE;
					blockSize = 0x40f;
					// Like patchBank, multiBank is updated only for this kind and keeps its old
					// value otherwise.
					multiBank = buffer[12];
				} else if (kind == 4) {
					messageType = SysexMessageType.TYPE_FIVE;
					blockSize = 0x20f;
				}
			}
		}
	
		return messageType;
	}

	/**
	 * Must follow a readHeaderType call on the same stream, since PatchDump is sized from the
	 * static blockSize. The bank number is mapped to a BankSlot, and the patch at patchNo in that
	 * bank of the synth is loaded with the message data and returned. Kinds other than 1 that are
	 * addressed to CURRENT are looked up under CURRENT as they are.
	 */
	protected final SinglePatch readPatch(BufferedInputStream in) throws IOException {
		boolean currentData = false;

		SysexMessage msg = new PatchDump(in, blockSize);
		int kind = msg.getKind();
		int patchNo = msg.getPatchNumber();
		BankSlot bs = BankSlot.fromValue(msg.getBankNumber());

		// Kind 1 (a patch in a bank) addressed to CURRENT is stored in bank A at patchNo and flagged as
		// current data.
		if ((kind == 0x01) && (bs == BankSlot.CURRENT)) {
			bs = BankSlot.A;
			currentData = true;
		}

		PatchBankCollection bankSet = this.synth.getPatchBanks();

		PatchBank patchBank = bankSet.getBank(bs);

		SinglePatch patch = patchBank.getPatch(patchNo);
		patch.readData(msg.getData());
		// currentData is false on every other path, so a patch flagged as current loses that flag
		// when a dump not addressed to CURRENT overwrites it.
		patch.setCurrentData(currentData);
		
		return patch;
	}

	/**
	 * Follows the same sequence as readPatch for multis, but the bank number goes through
	 * multi.BankSlot and findBank. There is no CURRENT remapping, so the decoded slot is used as
	 * it is.
	 */
	protected final MultiPatch readMulti(BufferedInputStream in) throws IOException {
		SysexMessage msg = new MultiDump(in, blockSize);

		int patchNo = msg.getPatchNumber();
		multi.BankSlot bs = multi.BankSlot.fromValue(msg.getBankNumber());

		MultiBankCollection bankSet = this.synth.getMultiBanks();

		MultiBank bank = bankSet.findBank(bs);
		MultiPatch patch = bank.getPatch(patchNo);
		patch.load(msg.getData());

		return patch;
	}
	
	/**
	 * Loads the block into the synth's settings object and returns that object; the bank bytes
	 * from the header play no part here.
	 */
	protected final SummitSettings readSettings(BufferedInputStream in) throws IOException {
		SysexMessage msg = new SettingsDump(in, blockSize);
		SummitSettings settings = this.synth.getSettings();
		settings.readFrom(msg.getData());
		
		return settings;
	}

	/**
	 * Peeks one header and records it without consuming it, so a scan loop must call skipBlock
	 * afterwards to reach the next header. For example, a kind-1 header with bank byte 2
	 * increments typeTwoCount and sets sawTypeTwo, while bank byte 0 or 1 increments typeOneCount
	 * instead. Kinds 0, 2 and 4 only set a flag. A bank byte outside the listed cases sets neither
	 * a count nor a flag.
	 */
	protected static void countHeader(BufferedInputStream in) throws IOException {
		SysexMessageType messageType = readHeaderType(in);
		switch (messageType) {
		case TYPE_ONE:
			sawTypeOne = true;
			break;
		case SUB_TYPE:
			switch (multiBank) {
			case 1:
				++subOneCount;
				sawSubType = true;
				break;
			case 2:
				++subTwoCount;
				sawSubType = true;
				break;
			case 3:
				++subThreeCount;
				sawSubType = true;
				break;
			case 4:
				++subFourCount;
				sawSubType = true;
				break;
			}
			break;
		case TYPE_TWO:
			switch (patchBank) {
			case 0:
			case 1:
				++typeOneCount;
				sawTypeTwo = true;
				break;
			case 2:
				++typeTwoCount;
				sawTypeTwo = true;
				break;
			case 3:
				++typeThreeCount;
				sawTypeTwo = true;
				break;
			case 4:
				++typeFourCount;
				sawTypeTwo = true;
				break;
			}
			break;
		case TYPE_THREE:
			sawTypeThree = true;
			break;
		case TYPE_FIVE:
			sawTypeFive = true;
		// TYPE_FIVE falls through to this break after setting its flag, and UNKNOWN records
		// nothing.
		case UNKNOWN:
			break;
		}
	}

	/**
	 * Consumes the block whose size the last recognised header set; while blockSize is still 0,
	 * nothing is read.
	 */
	protected static void skipBlock(BufferedInputStream in) throws IOException {
		// read rather than skip: skip may stop short of the block, and the end of the file ends it
		in.readNBytes(blockSize);
	}

	/**
	 * Clears every tally, flag and marker, but leaves blockSize, patchBank and multiBank as they
	 * are.
	 */
	protected static void resetCounts() {
		typeOneCount = 0;
		typeTwoCount = 0;
		typeThreeCount = 0;
		typeFourCount = 0;
		subOneCount = 0;
		subTwoCount = 0;
		subThreeCount = 0;
		subFourCount = 0;
		
		sawTypeTwo = false;
		sawTypeOne = false;
		sawSubType = false;
		sawTypeThree = false;
		sawTypeFive = false;
		peakMarker = false;
		summitMarker = false;
	}

	public static int getTypeOneCount() {
		return typeOneCount;
	}

	public static int getTypeTwoCount() {
		return typeTwoCount;
	}

	public static int getTypeThreeCount() {
		return typeThreeCount;
	}

	public static int getTypeFourCount() {
		return typeFourCount;
	}

	public static int getSubOneCount() {
		return subOneCount;
	}

	public static int getSubTwoCount() {
		return subTwoCount;
	}

	public static int getSubThreeCount() {
		return subThreeCount;
	}

	public static int getSubFourCount() {
		return subFourCount;
	}

	/**
	 * True once countHeader has seen any recognised kind since the last resetCounts; the markers
	 * alone do not make it true.
	 */
	public static boolean hasAnyFlag() {
		return (sawTypeTwo || sawTypeOne || sawSubType || sawTypeThree || sawTypeFive);
	}

	public static boolean getSawTypeOne() {
		return sawTypeOne;
	}

	public static boolean getSawTypeThree() {
		return sawTypeThree;
	}

	public static boolean getSawTypeTwo() {
		return sawTypeTwo;
	}

	public static boolean getSawSubType() {
		return sawSubType;
	}

	public static boolean getSawTypeFive() {
		return sawTypeFive;
	}

	public static boolean getPeakMarker() {
		return peakMarker;
	}

	/**
	 * SUMMIT_SYX is the default, including when no header has matched at all; only peakMarker
	 * switches the result.
	 */
	public static FileType getSyxFormat() {

		FileType syxType = FileType.SUMMIT_SYX;
		if (peakMarker) {
			syxType = FileType.PEAK_SYX;
		}

		return syxType;
	}

	/**
	 * Stays 0 until a header with a recognised kind is read, and is shared by every instance and
	 * every stream.
	 */
	private static int blockSize = 0;

	/**
	 * Byte 12 of the last kind-1 header, widened from a signed byte.
	 */
	private static int patchBank = 0;

	private static int multiBank = 0;

	/**
	 * Synth whose banks and settings readPatch, readMulti and readSettings load into.
	 */
	protected melneNor.SynthFile synth;

	public SysexParser(melneNor.SynthFile aSynth) {
		this.synth = aSynth;
	}
}
