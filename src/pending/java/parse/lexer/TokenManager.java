/*
 * Splits a character stream into Token objects, one per call to getNextToken. Fixed punctuation is
 * accepted straight from the first character. Multi-character literals such as || and 24/7 are
 * followed character by character through moveFromStart, moveSecondChar and moveThirdChar, and
 * otherwise fall back to the table automaton in computeMatch. All matchers share the mutable
 * fields currentChar, matchKind, matchLength, the state stack and the round counter, so calls on
 * one instance must not overlap. getNextToken then backs the stream up to the longest match,
 * builds the token through makeToken, and rewrites the image for some kinds.
 */
package parse.lexer;

import collection.CharStream;
import app.geocaching2.GeocachingUtils;
import com.google.android.gms.internal.ads.g61;

import java.io.IOException;
import java.util.Locale;

public final class TokenManager implements TokenConstants {
	/**
	 * The most recently read character. It may lie past the accepted match, in which case
	 * getNextToken returns it to the stream with backup.
	 */
	public char currentChar;
	/**
	 * generation numbers automaton rounds for stateGeneration. matchKind is the best kind found so
	 * far, with Integer.MAX_VALUE meaning none. matchLength is the zero-based index of that
	 * match's last character, so the token spans matchLength + 1 characters. stackSize is the next
	 * free slot in stateStack.
	 */
	public int generation, matchKind, matchLength, stackSize;
	public final CharStream input;
	/**
	 * Holds, for each automaton state, the round in which pushState last queued it. A state whose
	 * entry equals generation is not queued again in that round.
	 */
	public final int[] stateGeneration = new int[107];
	/**
	 * Two lists of 107 slots each. computeMatch reads the states for the current character from
	 * one half, appends their successors to the other half, and then swaps the halves.
	 */
	public final int[] stateStack = new int[214];
	/**
	 * Reused for every token. getNextToken clears it at each token start and fills it only for
	 * kinds whose image is rewritten.
	 */
	public final StringBuilder mainBuffer = new StringBuilder();
	public StringBuilder curBuffer = mainBuffer;
	/**
	 * Starts at 0. Through tokenKinds it moves to 1 after kind 12 and back to 0 after kind 13.
	 */
	public int lexState = 0;
	
	/**
	 * Bit tables for characters at or above 128. The word is chosen by (c & 255) >> 6 and the bit
	 * by c & 63, and the high byte c >> 8 selects which table applies. nonAsciiMask is the
	 * exception: it is indexed by the high byte itself.
	 */
	public static final long[] startMask = {0, 0, 4294967296L, 0};
	public static final long[] secondMask = {2044L, 0, 0, 0};
	public static final long[] singleCharMask = {1L, 0, 0, 0};
	public static final long[] spaceMask = {1572864L, 0, 0, 0};
	public static final long[] nonAsciiMask = {-2L, -1L, -1L, -1L};
	public static final long[] nonAsciiLetterMask = {0, 0, -1L, -1L};
	/**
	 * Flat successor lists. pushStates and pushRange copy the inclusive slice [start, end], so
	 * pushRange(4, 6) queues 97, 99 and 100.
	 */
	public static final int[] nextStates = {
			68, 102, 104, 106, 97, 99, 100, 89, 91, 93, 67, 68, 70, 71, 72, 38, 74, 75, 81, 86, 60, 62,
			63, 65, 56, 58, 48, 50, 38, 37, 52, 54, 36, 37, 38, 40, 43, 46, 28, 29, 31
	};
	/**
	 * Fixed image for each kind, indexed by kind. A null entry means makeToken copies the matched
	 * input text instead. Kind 0, produced at end of input, gets the empty string, and kind 17
	 * always gets ||.
	 */
	public static final String[] tokenImages = {
			"", null, ",", ";", ":", "+", null, "/", ".", null, "[", "]", "\"", null, null, null, null,
			"||", "24/7", null, null, null, null, null, null, null, null, null, null, null, null, null,
			null, "(", ")", null
	};
	/**
	 * New lexical state for each kind, with -1 meaning no change. Kind 12, produced by a double
	 * quote, switches to state 1, and kind 13 switches back to 0.
	 */
	public static final int[] tokenKinds = {
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 1, 0, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1
	};
	/**
	 * Bit sets over kinds, using word kind >> 6 and bit kind & 63. A kind whose bit is set in
	 * acceptingStates is returned as a token. Any other kind is dropped, and it is also chained as
	 * a special token if its bit is set in continuableStates.
	 */
	public static final long[] acceptingStates = {34359738365L};
	public static final long[] continuableStates = {2};

	/**
	 * Keeps only the stream; matching starts in lexical state 0 with no recorded match.
	 */
	public TokenManager(final CharStream stream) {
		input = stream;
	}

	/**
	 * Returns the next token, looping past kinds that are not accepted. Each pass reads one
	 * character, runs the matcher for lexState, returns surplus characters to the stream, and then
	 * either builds a token or continues. If no kind matched, it throws a g61 built from the
	 * position and the text read.
	 */
	public final Token getNextToken() {
		var specialToken = (Token) null;
		var startPos = 0;
		while (true) {
			try {
				// tokenBegin is cleared before the read and set after it, so it points at the
				// buffer slot of the token's first character, which makeToken and getImage rely
				// on.
				input.tokenBegin = -1;
				currentChar = input.readChar();
				input.tokenBegin = input.bufpos;
			} catch (final java.io.IOException exIoE) {
				// End of input before any character yields kind 0, whose image from tokenImages is
				// the empty string.
				matchKind = 0;
				return makeToken();
			}

			// The buffer is emptied at every token start so that rewritten images never carry text
			// from an earlier token.
			curBuffer = mainBuffer;
			curBuffer.setLength(0);
			switch (lexState) {
				case 0:
					matchKind = Integer.MAX_VALUE;
					matchLength = 0;
					// Characters with a one-character kind are accepted at once: acceptMatch(0, k)
					// sets matchLength 0 and returns 1, so a comma gives kind 2 with startPos 1.
					// Characters that may start a longer literal go to moveFromStart with a bit
					// set of candidates. Any other character goes straight to the automaton from
					// state 0.
					switch (currentChar) {
						case ' ':
							startPos = moveFromStart(2147483648L);
							break;
						case '"':
							startPos = acceptMatch(0, 12);
							break;
						case '(':
							startPos = acceptMatch(0, 32);
							break;
						case ')':
							startPos = acceptMatch(0, 33);
							break;
						case ',':
							startPos = acceptMatch(0, 2);
							break;
						case ':':
							startPos = acceptMatch(0, 4);
							break;
						case ';':
							startPos = acceptMatch(0, 3);
							break;
						case '+':
							startPos = acceptMatch(0, 5);
							break;
						case '/':
							startPos = acceptMatch(0, 7);
							break;
						case '.':
							startPos = acceptMatch(0, 8);
							break;
						case 'h':
						case 'H':
							startPos = acceptMatch(0, 9);
							break;
						case '[':
							startPos = acceptMatch(0, 10);
							break;
						case ']':
							startPos = acceptMatch(0, 11);
							break;
						case 'w':
						case 'W':
							startPos = moveFromStart(1048576L);
							break;
						case '2':
							startPos = moveFromStart(262144L);
							break;
						case '|':
							startPos = moveFromStart(131072L);
							break;
						case 'e':
						case 'E':
							startPos = moveFromStart(134217728L);
							break;
						default:
							startPos = computeMatch(0, 0);
							break;
					}

					// A first character that no rule accepts becomes a one-character kind 34 token
					// here instead of leaving the match empty.
					if (matchLength == 0 && matchKind > 34) {
						matchKind = 34;
					}
					break;

				case 1:
					matchKind = Integer.MAX_VALUE;
					matchLength = 0;
					// This matcher uses only two stack slots. State 0 is queued at slot 0 and
					// nothing queues a successor, so after the first round the swap makes state
					// equal startsAt and the loop stops. Each pass in this state therefore
					// consumes one character.
					stackSize = 2;
					stateStack[0] = 0;
					var kind = Integer.MAX_VALUE;
					var startsAt = 0;
					startPos = 0;
					var state = 1;
					while (true) {
						// A wrapped counter would make old stateGeneration entries look current.
						// So on reaching Integer.MAX_VALUE it restarts at -Integer.MAX_VALUE, and
						// every entry is set to Integer.MIN_VALUE, a value generation never takes.
						if (++generation == Integer.MAX_VALUE) {
							generation = -Integer.MAX_VALUE;
							var idx = 107;
							while (idx-- > 0) {
								stateGeneration[idx] = Integer.MIN_VALUE;
							}
						}

						// Below '@', a character in the mask gives kind 14, and the double quote
						// is tested for kind 13 only when the mask test fails. From '@' to 127 the
						// bit is c & 63.
						if (currentChar < '@') {
							final var bits = 1L << currentChar;
							do {
								switch (stateStack[--state]) {
									case 0:
										if ((bits & -17179869185L) != 0L) {
											if (kind > 14) {
												kind = 14;
											}
										} else if (currentChar == '"' && kind > 13) {
											kind = 13;
										}
										continue;

									case 1:
										if ((bits & -17179869185L) != 0L) {
											kind = 14;
										}
								}
							} while (state != startsAt);
						} else if (currentChar < 128) {
							final var bits = 1L << (currentChar & 63);
							do {
								switch (stateStack[--state]) {
									case 0:
										if ((bits & -268435457L) != 0L) {
											kind = 14;
										}
								}
							} while (state != startsAt);
						} else {
							// Above 127, a character with high byte 0 is tested by its low byte in
							// nonAsciiLetterMask; any other character is tested by its high byte
							// in nonAsciiMask.
							final var hiByte = currentChar >> 8;
							final var hiWord = hiByte >> 6;
							final var hiBit = 1L << (hiByte & 63);
							final var loWord = (currentChar & 255) >> 6;
							final var loBit = 1L << (currentChar & 63);
							do {
								switch (stateStack[--state]) {
									case 0:
										if ((hiByte == 0 ? (nonAsciiLetterMask[loWord] & loBit) != 0L : (nonAsciiMask[hiWord] & hiBit) != 0L) && kind > 14) {
											kind = 14;
										}
								}
							} while (state != startsAt);
						}

						// Records the kind at this character's index, so later rounds can only
						// extend the match.
						if (kind != Integer.MAX_VALUE) {
							matchKind = kind;
							matchLength = startPos;
							kind = Integer.MAX_VALUE;
						}

						++startPos;
						// Swaps the halves: state takes the old top, stackSize restarts at the old
						// base, and startsAt becomes that base's complement in 2. If the two are
						// equal, nothing was queued and the loop ends.
						if ((state = stackSize) != (startsAt = 2 - (stackSize = startsAt))) {
							try {
								currentChar = input.readChar();
								continue;
							} catch (final IOException e) {
								// End of input finishes the current match.
							}
						}

						if (matchLength == 0 && matchKind > 34) {
							matchKind = 34;
						}
						break;
					}
			}

			// Reached only when the lexical-state branch recorded no kind; leaving the loop leads
			// to the error report below.
			if (matchKind == Integer.MAX_VALUE) {
				break;
			}

			// startPos counts the characters read and matchLength + 1 counts those kept. For input
			// 24x, all three characters are read, kind 15 is recorded at matchLength 1, and 3 is
			// returned. backup(1) then returns x to the stream and the token is 24.
			if (matchLength + 1 < startPos) {
				input.backup(startPos - matchLength - 1);
			}

			if ((acceptingStates[matchKind >> 6] & (1L << (matchKind & 63))) != 0L) {
				final var matchedToken = makeToken();
				// Each rewritten kind copies input.getSuffix(matchLength + 1), the token's length,
				// into curBuffer and derives the image from that text.
				switch (matchKind) {
					case 21:
						curBuffer.append(input.getSuffix(matchLength + 1));
						matchedToken.image = GeocachingUtils.capitalize(curBuffer.toString());
						break;

					case 22:
						curBuffer.append(input.getSuffix(matchLength + 1));
						var weekname = GeocachingUtils.capitalize(curBuffer.toString());
						// Keeps the first two characters of the capitalized text.
						matchedToken.image = weekname.substring(0, 2);
						break;

					case 23:
						curBuffer.append(input.getSuffix(matchLength + 1));
						weekname = curBuffer.toString().toLowerCase(Locale.US);
						// The lowercased text is looked up in a fixed table, so DI and di both
						// become Tu. Text that is not listed leaves the image null.
						weekname = switch (weekname) {
							case "fr" -> "Fr";
							case "sa" -> "Sa";
							case "so" -> "Su";
							case "mo" -> "Mo";
							case "di" -> "Tu";
							case "mi" -> "We";
							case "do" -> "Th";
							default -> null;
						};
						matchedToken.image = weekname;
						break;

					case 24:
						curBuffer.append(input.getSuffix(matchLength + 1));
						matchedToken.image = GeocachingUtils.capitalize(curBuffer.toString());
						break;

					case 25:
						curBuffer.append(input.getSuffix(matchLength + 1));
						matchedToken.image = curBuffer.toString().toUpperCase(Locale.US);
						break;

					case 26:
						curBuffer.append(input.getSuffix(matchLength + 1));
						matchedToken.image = curBuffer.toString().toLowerCase(Locale.US);
						break;

					case 27:
						curBuffer.append(input.getSuffix(matchLength + 1));
						weekname = curBuffer.toString().toLowerCase(Locale.US);
						matchedToken.image = weekname;
						break;

					case 28:
						curBuffer.append(input.getSuffix(matchLength + 1));
						weekname = curBuffer.toString().toLowerCase(Locale.US);
						matchedToken.image = weekname;
						break;

					default:
						break;
				}

				// The state switch happens after the image is built, so the next call starts
				// matching in the new state.
				var newLexState = tokenKinds[matchKind];
				if (newLexState != -1) {
					lexState = newLexState;
				}

				return matchedToken;
			} else {
				// A dropped kind may still be kept as a special token, linked to the previous one
				// through next; the loop then reads the next token.
				if ((continuableStates[matchKind >> 6] & (1L << (matchKind & 63))) != 0L) {
					final var currentToken = makeToken();
					if (specialToken == null) {
						specialToken = currentToken;
					} else {
						specialToken.next = currentToken;
						specialToken = currentToken;
					}
				}

				final var newLexState = tokenKinds[matchKind];
				if (newLexState != -1) {
					lexState = newLexState;
				}
			}
		}

		// The error position starts at the last character read. One more read probes for end of
		// input. If input has ended, the position moves one column past that character, or to
		// column 0 of the next line after a line break.
		final var endPos = input.bufpos;
		int errorLine = input.bufLine[endPos];
		int errorColumn = ((int[]) input.bufColumn)[endPos];
		var mat = false;
		String error = null;
		try {
			input.readChar();
			input.backup(1);
		} catch (final java.io.IOException e1) {
			mat = true;
			// Holds the text read before the failing character, or is empty when at most one
			// character was read.
			error = startPos <= 1 ? "" : input.getImage();
			if (currentChar == '\n' || currentChar == '\r') {
				++errorLine;
				errorColumn = 0;
			} else {
				++errorColumn;
			}
		}

		if (!mat) {
			input.backup(1);
			error = startPos <= 1 ? "" : input.getImage();
		}

		// The message gives line and column, then either <EOF> or the quoted character with its
		// numeric code, followed by the preceding text.
		StringBuilder sb = new StringBuilder("Lexical error at line ").append(errorLine).append(", column ").append(errorColumn).append(".  Encountered: ").append(mat ? "<EOF> " : "\"" + g61.a(String.valueOf(currentChar)) + "\" (" + (int) currentChar + "), ").append("after : \"").append(g61.a(error)).append("\"");
		throw new g61(sb.toString());
	}

	/**
	 * Reads the second character of a possible multi-character literal; active0 holds the
	 * candidate bits chosen by the first character. A character that keeps a candidate goes on to
	 * moveSecondChar, two bars are accepted here as kind 17 with length 2, and anything else hands
	 * the first character to the automaton through continueMatch. At end of input it records any
	 * one-character match and returns 1.
	 */
	public final int moveFromStart(final long active0) {
		try {
			currentChar = input.readChar();
		} catch (final java.io.IOException exIoE) {
			handleEof(0, active0);
			return 1;
		}

		switch (currentChar) {
			case 't':
			case 'T':
				return moveSecondChar(active0, 2147483648L);
			case '|':
				if ((active0 & 131072L) != 0L) {
					return acceptMatch(1, 17);
				} else {
					return continueMatch(0, active0);
				}
			case 'e':
			case 'E':
				return moveSecondChar(active0, 1048576L);
			case 'a':
			case 'A':
				return moveSecondChar(active0, 134217728L);
			case '4':
				return moveSecondChar(active0, 262144L);
		}

		return continueMatch(0, active0);
	}

	/**
	 * Keeps only the candidates that both the first and second characters allow. An empty result
	 * hands position 0's candidates to the automaton. Otherwise it reads the third character and
	 * narrows the set again; for example, w then e keeps 1048576 and moves on if the next
	 * character is e.
	 */
	public final int moveSecondChar(final long prevActive0, final long active0) {
		final var core = active0 & prevActive0;
		if (core == 0L) {
			return continueMatch(0, prevActive0);
		}

		try {
			currentChar = input.readChar();
		} catch (final java.io.IOException exIoE) {
			handleEof(1, core);
			return 2;
		}

		return switch (currentChar) {
			case 'o' -> moveThirdChar(core, 2147483648L);
			case 'e' -> moveThirdChar(core, 1048576L);
			case 's' -> moveThirdChar(core, 134217728L);
			case 'O' -> moveThirdChar(core, 2147483648L);
			case 'E' -> moveThirdChar(core, 1048576L);
			case 'S' -> moveThirdChar(core, 134217728L);
			case '/' -> moveThirdChar(core, 262144L);
			default -> continueMatch(1, core);
		};
	}

	/**
	 * Checks the fourth character against the literal endings. After w e e, k or K gives kind 20
	 * at length 4. After e a s, t e r in either case gives kind 27 at length 6. A space after
	 * space t o gives kind 31, and 7 after 2 4 / gives kind 18. Any other character goes to
	 * continueMatch.
	 */
	public final int moveThirdChar(final long prevActive0, final long active0) {
		final var core = active0 & prevActive0;
		if (core == 0L) {
			return continueMatch(1, prevActive0);
		}

		try {
			currentChar = input.readChar();
		} catch (final java.io.IOException exIoE) {
			handleEof(2, core);
			return 3;
		}

		return switch (currentChar) {
			case 'k', 't', 'K', 'T' -> switch (currentChar) {
				case 'k' -> {
					if ((core & 1048576L) != 0L) {
						yield acceptMatch(3, 20);
					}
					yield continueMatch(2, core);
				}
				case 't' -> {
					var temp0 = core & 134217728L;
					if (temp0 == 0L) yield continueMatch(2, core);
					try {
						currentChar = input.readChar();
					} catch (final java.io.IOException exIoE) {
						handleEof(3, temp0);
						yield 4;
					}

					if (currentChar != 'e' && currentChar != 'E' || temp0 == 0L) {
						yield continueMatch(3, temp0);
					}

					try {
						currentChar = input.readChar();
					} catch (final java.io.IOException exIoE) {
						handleEof(4, temp0);
						yield 5;
					}

					yield ((currentChar != 'r' && currentChar != 'R') || temp0 == 0L) ? continueMatch(4, temp0) : acceptMatch(5, 27);
				}
				case 'K' -> {
					if ((core & 1048576L) != 0L) {
						yield acceptMatch(3, 20);
					}
					yield continueMatch(2, core);
				}
				case 'T' -> {
					var temp0 = core & 134217728L;
					if (temp0 == 0L) yield continueMatch(2, core);
					try {
						currentChar = input.readChar();
					} catch (final java.io.IOException exIoE) {
						handleEof(3, temp0);
						yield 4;
					}

					if (currentChar != 'E' && currentChar != 'e' || temp0 == 0L) {
						yield continueMatch(3, temp0);
					}

					try {
						currentChar = input.readChar();
					} catch (final java.io.IOException exIoE) {
						handleEof(4, temp0);
						yield 5;
					}

					yield ((currentChar != 'R' && currentChar != 'r') || temp0 == 0L) ? continueMatch(4, temp0) : acceptMatch(5, 27);
				}
				default -> continueMatch(2, core);
			};
			case ' ' -> (core & 2147483648L) != 0L ? acceptMatch(3, 31) : continueMatch(2, core);
			case '7' -> (core & 262144L) != 0L ? acceptMatch(3, 18) : continueMatch(2, core);
			default -> continueMatch(2, core);
		};
	}

	/**
	 * Hands a failed literal prefix to the automaton. handleEof records any shorter match and
	 * picks a start state, and computeMatch resumes with the character at index startPos + 1
	 * already in currentChar. A start state of -1 matches no case, so one empty round runs and
	 * startPos + 2, the count of characters read, is returned.
	 */
	public final int continueMatch(final int startPos, final long active0) {
		var state = handleEof(startPos, active0);
		return computeMatch(state, startPos + 1);
	}

	/**
	 * Records the kind and its zero-based last index and returns the count consumed; for example,
	 * acceptMatch(1, 17) for two bars returns 2.
	 */
	public final int acceptMatch(final int startPos, final int matchedKind) {
		matchKind = matchedKind;
		matchLength = startPos;
		return startPos + 1;
	}

	/**
	 * Called at end of input or when a literal prefix stops matching, with lastPos as the index of
	 * the last character that fit. It records the kind the candidates give up to that point and
	 * returns the automaton state to continue from, or -1 for none. For example, w e e followed by
	 * x gives lastPos 2 with candidate 1048576, which records kind 21 at matchLength 1, so w e
	 * becomes the token.
	 */
	public final int handleEof(final int lastPos, final long active0) {
		switch (lastPos) {
			case 0:
				// With a single character, the w candidate continues from state 56, 2 records kind
				// 15 and continues from state 32, and the space candidate records kind 1.
				if ((active0 & 1048576L) != 0L) {
					return 56;
				}

				if ((active0 & 262144L) != 0L) {
					matchKind = 15;
					return 32;
				}

				if ((active0 & 2147483648L) != 0L) {
					matchKind = 1;
				}
				break;

			case 1:
				if ((active0 & 262144L) != 0L) {
					matchKind = 15;
					matchLength = 1;
					return 32;
				}

				if ((active0 & 1048576L) != 0L) {
					matchKind = 21;
					matchLength = 1;
					return 57;
				}

				if (((active0 & 2147483648L) != 0L) && (matchLength == 0)) {
					matchKind = 1;
					matchLength = 0;
					return -1;
				}
				break;

			case 2:
				if ((active0 & 262144L) != 0L) {
					// At positions 2 and 3 a match is filled in only when none of length two or
					// more has been recorded yet.
					if (matchLength < 1) {
						matchKind = 15;
						matchLength = 1;
						return -1;
					}
				} else if ((active0 & 1048576L) != 0L) {
					if (matchLength < 1) {
						matchKind = 21;
						matchLength = 1;
						return -1;
					}
				} else if (((active0 & 2147483648L) != 0L) && (matchLength == 0)) {
					matchKind = 1;
					matchLength = 0;
					return -1;
				}
				break;

			case 3:
				if ((active0 & 262144L) != 0L) {
					if (matchLength < 1) {
						matchKind = 15;
						matchLength = 1;
						return -1;
					}
				} else if ((active0 & 1048576L) != 0L) {
					if (matchLength < 1) {
						matchKind = 21;
						matchLength = 1;
						return -1;
					}
				} else if (((active0 & 2147483648L) != 0L) && (matchLength == 0)) {
					matchKind = 1;
					matchLength = 0;
					return -1;
				}
				break;
		}

		return -1;
	}

	/**
	 * Runs the table automaton from startState, with currentChar at token index pos. Each round
	 * feeds currentChar to every state in the active half of stateStack, queues successors in the
	 * other half, and collects in mat the kind that this character completes; most branches keep
	 * the smaller kind. The kind is stored with pos, so later rounds record longer matches. It
	 * returns the count of characters read.
	 */
	public final int computeMatch(int startState, int pos) {
		stackSize = 107;
		stateStack[0] = startState;
		var startsAt = 0;
		var index = 1;
		var mat = Integer.MAX_VALUE;
		while (true) {
			// Advance the round counter, resetting all round marks on overflow.
			if (++generation == Integer.MAX_VALUE) {
				generation = -Integer.MAX_VALUE;
				var nextState = 107;
				do {
					stateGeneration[--nextState] = Integer.MIN_VALUE;
				} while (nextState > 0);
			}

			// Determine category of current character.
			if (currentChar < '@') {
				// Below '@' each character has its own bit in one 64-bit word, which is tested
				// against per-state masks.
				final var bits1 = 1L << currentChar;
				do {
					switch (stateStack[--index]) {
						case 0:
							if ((bits1 & 0x3ff000000000000L) != 0L) {
								if (mat > 15) mat = 15;
								pushState(32);
							} else if ((bits1 & 0x100002600L) != 0L) {
								if (mat > 1) mat = 1;
							} else if (currentChar == '-' && mat > 6) {
								mat = 6;
							}
							break;

						case 1:
							if (currentChar == '-') {
								mat = 6;
							}
							break;

						case 19:
							if (currentChar == '.') {
								// States written directly like this skip pushState's generation
								// check, so they can appear twice in one round.
								stateStack[stackSize++] = 20;
							}
							break;

						case 21:
							if (currentChar == '.' && mat > 29) mat = 29;
							break;

						case 23:
							if (currentChar == '.') {
								stateStack[stackSize++] = 24;
							}
							break;

						case 25:
							if (currentChar == '.' && mat > 30) mat = 30;
							break;

						case 32:
							if ((bits1 & 0x3ff000000000000L) != 0L) {
								pushState(32);
								mat = 15;
							}
							break;

						default:
							break;
					}
				} while (index != startsAt);
			} else if (currentChar < 128) {
				final var bits1 = 1L << (currentChar & 63);
				do {
					switch (stateStack[--index]) {
						case 0:
							// State 0 can start several chains at once, and the second test chain
							// below is independent of the first, so one character may queue states
							// from both.
							if ((bits1 & 0x10000000100000L) != 0L) {
								pushStates(0, 3);
							} else if ((bits1 & 0x200000002L) != 0L) {
								pushRange(4, 6);
							} else if ((bits1 & 0x1000000010000L) != 0L) {
								pushState(75);
								pushState(95);
							} else if ((bits1 & 0x800000008000L) != 0L) {
								pushRange(7, 9);
							} else if ((bits1 & 0x8000000080000L) != 0L) {
								pushStates(10, 19);
							} else if ((bits1 & 0x4000000040L) != 0L) {
								pushRange(20, 23);
							} else if ((bits1 & 0x80000000800000L) != 0L) {
								pushRange(24, 25);
							} else if ((bits1 & 0x200000002000L) != 0L) {
								pushStates(26, 31);
							} else if ((bits1 & 0x1000000010L) != 0L) {
								pushStates(32, 37);
							} else if ((bits1 & 0x40000000400L) != 0L) {
								pushRange(38, 40);
							} else if ((bits1 & 0x20000000200000L) != 0L) {
								stateStack[stackSize++] = 16;
							} else if ((bits1 & 0x800000008L) != 0L) {
								stateStack[stackSize++] = 9;
							} else if ((bits1 & 0x400000004000L) != 0L) {
								stateStack[stackSize++] = 3;
							}

							if ((bits1 & 0x1000000010000L) != 0L) {
								stateStack[stackSize++] = 23;
							} else if ((bits1 & 0x200000002L) != 0L) {
								stateStack[stackSize++] = 19;
							}
							break;

						case 2:
							if ((bits1 & 0x40000000400000L) != 0L) {
								mat = 24;
							}
							break;

						case 3:
							if ((bits1 & 0x800000008000L) != 0L) {
								stateStack[stackSize++] = 2;
							}
							break;

						case 4:
							if ((bits1 & 0x400000004000L) != 0L) {
								stateStack[stackSize++] = 3;
							}
							break;

						case 5:
							if ((bits1 & 0x1000000010L) != 0L && mat > 28) mat = 28;
							break;

						case 6:
							if ((bits1 & 0x2000000020L) != 0L) {
								stateStack[stackSize++] = 5;
							}
							break;

						case 7:
							if ((bits1 & 0x8000000080000L) != 0L) {
								stateStack[stackSize++] = 6;
							}
							break;

						case 8:
							if ((bits1 & 0x800000008000L) != 0L) {
								stateStack[stackSize++] = 7;
							}
							break;

						case 9:
							if ((bits1 & 0x100000001000L) != 0L) {
								stateStack[stackSize++] = 8;
							}
							break;

						case 10:
							if ((bits1 & 0x800000008L) != 0L) {
								stateStack[stackSize++] = 9;
							}
							break;

						case 11:
							if ((bits1 & 0x400000004000L) != 0L && mat > 28) mat = 28;
							break;

						case 12:
							if ((bits1 & 0x80000000800000L) != 0L) {
								pushState(11);
							}
							break;

						case 13:
							if ((bits1 & 0x800000008000L) != 0L) {
								stateStack[stackSize++] = 12;
							}
							break;

						case 14:
							if ((bits1 & 0x400000004000L) != 0L) {
								stateStack[stackSize++] = 13;
							}
							break;

						case 15:
							if ((bits1 & 0x80000000800L) != 0L) {
								stateStack[stackSize++] = 14;
							}
							break;

						case 16:
							if ((bits1 & 0x400000004000L) != 0L) {
								stateStack[stackSize++] = 15;
							}
							break;

						case 17:
							if ((bits1 & 0x20000000200000L) != 0L) {
								stateStack[stackSize++] = 16;
							}
							break;

						case 18:
							if ((bits1 & 0x200000002L) != 0L) {
								stateStack[stackSize++] = 19;
							}
							break;

						case 20:
							if ((bits1 & 0x200000002000L) != 0L) {
								stateStack[stackSize++] = 21;
							}
							break;

						case 22:
							if ((bits1 & 0x1000000010000L) != 0L) {
								stateStack[stackSize++] = 23;
							}
							break;

						case 24:
							if ((bits1 & 0x200000002000L) != 0L) {
								stateStack[stackSize++] = 25;
							}
							break;

						case 26:
							if ((bits1 & 0x40000000400L) != 0L) {
								pushRange(38, 40);
							}
							break;

						case 27:
							if ((bits1 & 0x400000004000L) != 0L && mat > 24) mat = 24;
							break;

						case 28:
							if ((bits1 & 0x200000002L) != 0L) {
								pushState(27);
							}
							break;

						case 29:
							if ((bits1 & 0x20000000200000L) != 0L) {
								pushState(27);
							}
							break;

						case 30:
							if ((bits1 & 0x100000001000L) != 0L && mat > 24) mat = 24;
							break;

						case 31:
							if ((bits1 & 0x20000000200000L) != 0L) {
								stateStack[stackSize++] = 30;
							}
							break;

						case 33:
							if ((bits1 & 0x1000000010L) != 0L) {
								pushStates(32, 37);
							}
							break;

						case 34:
							if ((bits1 & 0x200000002000000L) != 0L) {
								if (mat > 19) mat = 19;
								stateStack[stackSize++] = 35;
							}
							break;

						case 35:
							if ((bits1 & 0x8000000080000L) != 0L && mat > 19) mat = 19;
							break;

						case 36:
							if ((bits1 & 0x200000002L) != 0L) {
								stateStack[stackSize++] = 34;
							}
							break;

						case 37:
							if ((bits1 & 0x20000000200L) != 0L && mat > 23) mat = 23;
							break;

						case 38:
							if ((bits1 & 0x800000008000L) != 0L && mat > 23) mat = 23;
							break;

						case 39:
							if ((bits1 & 0x800000008L) != 0L && mat > 24) mat = 24;
							break;

						case 40:
							if ((bits1 & 0x2000000020L) != 0L) {
								stateStack[stackSize++] = 39;
							}
							break;

						case 41:
							if ((bits1 & 0x400000004000L) != 0L && mat > 26) mat = 26;
							break;

						case 42:
							if ((bits1 & 0x80000000800000L) != 0L) {
								stateStack[stackSize++] = 41;
							}
							break;

						case 43:
							if ((bits1 & 0x200000002L) != 0L) {
								stateStack[stackSize++] = 42;
							}
							break;

						case 44:
							if ((bits1 & 0x80000000800L) != 0L && mat > 26) mat = 26;
							break;

						case 45:
							if ((bits1 & 0x8000000080000L) != 0L) {
								stateStack[stackSize++] = 44;
							}
							break;

						case 46:
							if ((bits1 & 0x20000000200000L) != 0L) {
								stateStack[stackSize++] = 45;
							}
							break;

						case 47:
							if ((bits1 & 0x200000002000L) != 0L) {
								pushStates(26, 31);
							}
							break;

						case 48:
							if ((bits1 & 0x800000008000L) != 0L && mat > 21) mat = 21;
							break;

						case 49:
							if ((bits1 & 0x400000004000L) != 0L && mat > 22) mat = 22;
							break;

						case 50:
							if ((bits1 & 0x800000008000L) != 0L) {
								pushState(49);
							}
							break;

						case 51:
							if ((bits1 & 0x4000000040000L) != 0L && mat > 24) mat = 24;
							break;

						case 52:
							if ((bits1 & 0x200000002L) != 0L) {
								pushState(51);
							}
							break;

						case 53:
							if ((bits1 & 0x200000002000000L) != 0L && mat > 24) mat = 24;
							break;

						case 54:
							if ((bits1 & 0x200000002L) != 0L) {
								stateStack[stackSize++] = 53;
							}
							break;

						case 55:
							if ((bits1 & 0x80000000800000L) != 0L) {
								pushRange(24, 25);
							}
							break;

						case 56:
							if ((bits1 & 0x2000000020L) != 0L) {
								stateStack[stackSize++] = 57;
								if (mat > 21) mat = 21;
							}
							break;

						case 57:
							if ((bits1 & 0x1000000010L) != 0L && mat > 22) mat = 22;
							break;

						case 58:
							if ((bits1 & 0x2000000020L) != 0L) {
								stateStack[stackSize++] = 57;
							}
							break;

						case 59:
							if ((bits1 & 0x4000000040L) != 0L) {
								pushRange(20, 23);
							}
							break;

						case 60:
							if ((bits1 & 0x4000000040000L) != 0L && mat > 21) mat = 21;
							break;

						case 61:
							if ((bits1 & 0x20000000200L) != 0L && mat > 22) mat = 22;
							break;

						case 62:
							if ((bits1 & 0x4000000040000L) != 0L) {
								stateStack[stackSize++] = 61;
							}
							break;

						case 63:
							if ((bits1 & 0x4000000040000L) != 0L && mat > 23) mat = 23;
							break;

						case 64:
							if ((bits1 & 0x400000004L) != 0L) {
								mat = 24;
							}
							break;

						case 65:
							if ((bits1 & 0x2000000020L) != 0L) {
								stateStack[stackSize++] = 64;
							}
							break;

						case 66:
							if ((bits1 & 0x8000000080000L) != 0L) {
								pushStates(10, 19);
							}
							break;

						case 67:
							if ((bits1 & 0x200000002L) != 0L && mat > 21) mat = 21;
							break;

						case 68:
							if ((bits1 & 0x20000000200000L) != 0L && mat > 21) mat = 21;
							break;

						case 69:
							if ((bits1 & 0x10000000100000L) != 0L && mat > 22) mat = 22;
							break;

						case 70:
							if ((bits1 & 0x200000002L) != 0L) {
								stateStack[stackSize++] = 69;
							}
							break;

						case 71:
							if ((bits1 & 0x20000000200000L) != 0L) {
								pushState(49);
							}
							break;

						case 72:
							if ((bits1 & 0x200000002L) != 0L && mat > 23) mat = 23;
							break;

						case 73:
							if ((bits1 & 0x1000000010000L) != 0L && mat > 24) mat = 24;
							break;

						case 74:
							if ((bits1 & 0x2000000020L) != 0L) {
								stateStack[stackSize++] = 73;
							}
							break;

						case 75:
							if ((bits1 & 0x10000000100L) != 0L && mat > 25) mat = 25;
							break;

						case 76:
							if ((bits1 & 0x2000000020L) != 0L && mat > 26) mat = 26;
							break;

						case 77:
							if ((bits1 & 0x8000000080000L) != 0L) {
								stateStack[stackSize++] = 76;
							}
							break;

						case 78:
							if ((bits1 & 0x20000000200L) != 0L) {
								stateStack[stackSize++] = 77;
							}
							break;

						case 79:
							if ((bits1 & 0x4000000040000L) != 0L) {
								stateStack[stackSize++] = 78;
							}
							break;

						case 80:
							if ((bits1 & 0x400000004000L) != 0L) {
								stateStack[stackSize++] = 79;
							}
							break;

						case 81:
							if ((bits1 & 0x20000000200000L) != 0L) {
								stateStack[stackSize++] = 80;
							}
							break;

						case 82:
							if ((bits1 & 0x10000000100000L) != 0L && mat > 26) mat = 26;
							break;

						case 83:
							if ((bits1 & 0x2000000020L) != 0L) {
								stateStack[stackSize++] = 82;
							}
							break;

						case 84:
							if ((bits1 & 0x8000000080000L) != 0L) {
								stateStack[stackSize++] = 83;
							}
							break;

						case 85:
							if ((bits1 & 0x400000004000L) != 0L) {
								stateStack[stackSize++] = 84;
							}
							break;

						case 86:
							if ((bits1 & 0x20000000200000L) != 0L) {
								stateStack[stackSize++] = 85;
							}
							break;

						case 87:
							if ((bits1 & 0x800000008000L) != 0L) {
								pushRange(7, 9);
							}
							break;

						case 88:
							if ((bits1 & 0x10000000100000L) != 0L && mat > 24) mat = 24;
							break;

						case 89:
							if ((bits1 & 0x800000008L) != 0L) {
								stateStack[stackSize++] = 88;
							}
							break;

						case 90:
							if ((bits1 & 0x2000000020L) != 0L) {
								pushState(11);
							}
							break;

						case 91:
							if ((bits1 & 0x1000000010000L) != 0L) {
								stateStack[stackSize++] = 90;
							}
							break;

						case 92:
							if ((bits1 & 0x4000000040L) != 0L && mat > 28) mat = 28;
							break;

						case 93:
							if ((bits1 & 0x4000000040L) != 0L) {
								stateStack[stackSize++] = 92;
							}
							break;

						case 94:
							if ((bits1 & 0x1000000010000L) != 0L) {
								pushState(75);
								pushState(95);
							}
							break;

						case 95:
							if ((bits1 & 0x200000002000L) != 0L && mat > 30) mat = 30;
							break;

						case 96:
							if ((bits1 & 0x200000002L) != 0L) {
								pushRange(4, 6);
							}
							break;

						case 97:
							if ((bits1 & 0x1000000010000L) != 0L) {
								pushState(51);
							}
							break;

						case 98:
							if ((bits1 & 0x8000000080L) != 0L) {
								mat = 24;
							}
							break;

						case 99:
							if ((bits1 & 0x20000000200000L) != 0L) {
								stateStack[stackSize++] = 98;
							}
							break;

						case 100:
							if ((bits1 & 0x200000002000L) != 0L && mat > 29) mat = 29;
							break;

						case 101:
							if ((bits1 & 0x10000000100000L) != 0L) {
								pushStates(0, 3);
							}
							break;

						case 102:
							if ((bits1 & 0x10000000100L) != 0L && mat > 21) mat = 21;
							break;

						case 103:
							if ((bits1 & 0x2000000020L) != 0L && mat > 22) mat = 22;
							break;

						case 104:
							if ((bits1 & 0x20000000200000L) != 0L) {
								stateStack[stackSize++] = 103;
							}
							break;

						case 105:
							if ((bits1 & 0x20000000200000L) != 0L && mat > 22) mat = 22;
							break;

						case 106:
							if ((bits1 & 0x10000000100L) != 0L) {
								stateStack[stackSize++] = 105;
							}
							break;

						default:
							break;
					}
				} while (index != startsAt);
			} else {
				// Above 127, state 0 gives kind 1 from startMask, secondMask or singleCharMask for
				// high byte 0, 32 or 48, and kind 6 from spaceMask for high byte 32.
				final var hiByte = currentChar >> 8;
				final var i2 = (currentChar & 255) >> 6;
				final var bits2 = 1L << (currentChar & 63);
				do {
					switch (stateStack[--index]) {
						case 0:
							if ((hiByte == 0 ? (startMask[i2] & bits2) != 0L
									: hiByte == 32 ? (secondMask[i2] & bits2) != 0L
									: hiByte == 48 && (singleCharMask[i2] & bits2) != 0L) && mat > 1) {
								mat = 1;
							}

							if (hiByte == 32 && (spaceMask[i2] & bits2) != 0L && mat > 6) {
								mat = 6;
							}
							break;

						case 1:
							if (hiByte == 32 && (spaceMask[i2] & bits2) != 0L && mat > 6) {
								mat = 6;
							}
							break;
					}
				} while (index != startsAt);
			}

			// Only a round that completed some kind moves the recorded end forward to pos.
			if (mat != Integer.MAX_VALUE) {
				matchKind = mat;
				matchLength = pos;
				mat = Integer.MAX_VALUE;
			}
			++pos;
			// Swaps the halves: index takes the old top, stackSize the old base, and startsAt that
			// base's complement in 107. If the two are equal, no successor was queued and the
			// match cannot grow.
			if ((index = stackSize) == (startsAt = 107 - (stackSize = startsAt))) {
				break;
			}

			// End of input simply ends matching, and the kind already recorded stands.
			try {
				currentChar = input.readChar();
			} catch (final java.io.IOException e) {
				break;
			}
		}

		return pos;
	}

	/**
	 * Queues a state at most once per round by stamping it with the current generation.
	 */
	public final void pushState(final int state) {
		if (stateGeneration[state] != generation) {
			stateStack[stackSize++] = state;
			stateGeneration[state] = generation;
		}
	}

	/**
	 * Queues nextStates[start..end] inclusive through pushState; for example, pushStates(0, 3)
	 * queues 68, 102, 104 and 106 unless they were already queued this round.
	 */
	public final void pushStates(final int start, final int end) {
		var index = start;
		do {
			pushState(nextStates[index]);
		} while (index++ != end);
	}

	/**
	 * Copies the same inclusive slice as pushStates, but writes it directly with no duplicate
	 * check.
	 */
	public final void pushRange(final int start, final int end) {
		var index = start;
		do {
			final var pos = stackSize++;
			stateStack[pos] = nextStates[index];
		} while (index++ != end);
	}

	/**
	 * Builds a token for matchKind. The image is the fixed one from tokenImages or else
	 * input.getImage(), and the start line and column come from the buffer slots at tokenBegin.
	 */
	public final Token makeToken() {
		final var resultToken = new Token();
		var curTokenImage = tokenImages[matchKind];
		resultToken.image = curTokenImage == null ? input.getImage() : curTokenImage;
		resultToken.beginLine = input.bufLine[input.tokenBegin];
		resultToken.beginColumn = ((int[]) input.bufColumn)[input.tokenBegin];
		final var endLine = input.bufLine[input.bufpos];
		final var endColumn = ((int[]) input.bufColumn)[input.bufpos];
		resultToken.kind = matchKind;
		return resultToken;
	}
}
