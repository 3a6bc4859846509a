package app.persistent2;

/*
 * Stays out of the build (README): PersistentSetIterator's kinds 4 and 5, lines unchanged. No site
 * builds them (LazyIterable case 7 builds kind 2; PersistentSet kind 0), and their sources
 * (app.state.TrackData, RouteData) are declared by no file. Kind 4's sequence lambda is the
 * loadNodes member that app/diskimage/ShapeDataLoader.kt (the Garmin IMG point loader) holds.
 */
final class PersistentSetIteratorUnbuiltCases {
/*
import app.diskimage.ShapeDataLoader;
import app.state.FixSoundTimer;
import app.state.RouteData;
import app.state.TrackData;
import function.adapters.ElementIterator;
	public PersistentSetIterator(TrackData data) {
		kind = 4;
		source = data;
		index = -1;
		nextValue = CommonUtils.iterator(new ShapeDataLoader(data, this, null));
	}

	public PersistentSetIterator(RouteData data) {
		kind = 5;
		source = data;
		index = -1;
		nextValue = CommonUtils.iterator(new FixSoundTimer(data, this, null));
	}
			case 4:
				ElementIterator elements = (ElementIterator) nextValue;
				return elements.hasNext();
			default:
				ElementIterator e = (ElementIterator) nextValue;
				return e.hasNext();
			case 4:
				result = ((ElementIterator) nextValue).next();
				break;
			default:
				result = ((ElementIterator) nextValue).next();
				break;
			case 4: {
				// Removal happens only while index is not -1, and it resets index to -1, so one
				// item is never removed twice.
				int current = index;
				if(current != -1) {
					((TrackData) source).items.removeAt(current);
					index = -1;
				}

				return;
			}
			default: {
				int current = index;
				if(current != -1) {
					((RouteData) source).items.removeItemAt(current);
					index = -1;
				}

				return;
			}
*/
}
