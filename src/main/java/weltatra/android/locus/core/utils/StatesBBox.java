/*
 * Holds a fixed in-memory table of named rectangles, one per country or territory, filled once
 * when the class is first initialized. Each row is a State built from four numbers and a name, and
 * in every row the first value is below the third and the second below the fourth, so each pair
 * gives a low and a high edge. The first and third values reach 180 in magnitude while the second
 * and fourth stay within 90, which fits longitude and latitude in degrees. Callers read the public
 * static list directly; nothing here searches or checks it.
 */
package weltatra.android.locus.core.utils;

import java.util.ArrayList;

/**
 * Has no instance members and is only a holder for the static table, so there is never a reason to
 * construct it; everything goes through the class-level list.
 */
public class StatesBBox {

	/**
	 * Shared, mutable, and not wrapped as read-only, so any code that adds, removes or reorders
	 * entries changes what every other reader sees. The list is filled exactly once by the static
	 * block, and the JVM's class-initialization locking makes those 214 entries visible to every
	 * thread that touches the class afterwards. Changes made after initialization get no such
	 * guarantee from this class.
	 */
	public static ArrayList<State> states = new ArrayList<State>();
	static {
		// The static block runs once, before any other code can read the list through this class.
		// The entries are in ascending String order of their names, from Afghanistan to Zimbabwe,
		// and anything added later through the public field goes to the end instead. Reading this
		// row by argument position gives Afghanistan 60.50526 to 74.898827 on the first axis and
		// 29.394159 to 38.453041 on the second.
		states.add(new State( 60.50526,  29.394159, 74.898827,  38.453041, "Afghanistan"));
		states.add(new State( 19.28249,  39.667759, 21.053049,  42.661369, "Albania"));
		// A box whose low and high edges have opposite signs spans zero on that axis. Here the
		// first axis runs from -8.669294 to 11.98645, a width of about 20.66 degrees.
		states.add(new State( -8.669294, 18.976379, 11.98645,   37.083599, "Algeria"));
		// When both values on an axis are negative, the low edge is the more negative one:
		// -170.823931 comes before -170.560398, and -14.376303 comes before -14.25428.
		states.add(new State( -170.823931, -14.376303, -170.560398, -14.25428, "American Samoa"));
		states.add(new State( 1.435247,  42.4361,   1.781667,   42.65387,  "Andorra"));
		states.add(new State( 11.73111, -18.01173, 24.06221,  -4.388889, "Angola"));
		states.add(new State( -61.891102, 16.9897, -61.666401, 17.725, "Antigua and Barbuda"));
		states.add(new State( -73.58168, -55.04528, -53.65028,   -21.78751, "Argentina"));
		states.add(new State( 43.47324, 38.844219, 46.622501,  41.298599, "Armenia"));
		states.add(new State( -70.06, 12.4, -69.863, 12.63, "Aruba"));
		states.add(new State( 112.908302, -43.64806, 153.619995,  -10.71056, "Australia"));
		states.add(new State(  9.54041,  46.387489, 17.179899,  49.01582,  "Austria"));
		states.add(new State( 44.77858,  38.390541, 50.384991,  41.896702, "Azerbaijan"));
		states.add(new State(-78.80307,  22.256941, -73.829453, 26.928329, "Bahamas"));
		states.add(new State( 50.466099, 25.79055,  50.613041,  26.24028,  "Bahrain"));
		states.add(new State( 88.043297, 20.7486,   92.669418,  26.625271, "Bangladesh"));
		states.add(new State(-59.65918,  13.05694, -59.429169, 13.33194,  "Barbados"));
		states.add(new State(19.636511,  51.2528, 32.741402,  56.167801, "Belarus"));
		states.add(new State( 2.541667,  49.5061,   6.400277,  51.502769, "Belgium"));
		states.add(new State(-89.217773,  15.88972, -88.08223,  18.48971,  "Belize"));
		states.add(new State( 0.776667,  6.210679, 3.855,       12.39332,  "Benin"));
		states.add(new State( -64.858299, 32.260601, -64.6717,  32.382198, "Bermuda"));
		states.add(new State( 88.750549, 26.70138,  92.11441,   28.32333,  "Bhutan"));
		states.add(new State( -69.652496, -22.901119, -57.45861, -9.682777, "Bolivia"));
		states.add(new State( 15.7364, 42.564522, 19.619699, 45.276901, "Bosnia - Herzegovina"));
		states.add(new State( 19.995819, -26.89468, 29.370529, -17.797661, "Botswana"));
		// The second axis crosses zero here, from -33.74773 up to 5.273609. A point with second
		// value 0.0 and first value -50.0 lies inside this box.
		states.add(new State( -74.009453, -33.74773, -34.79945, 5.273609, "Brazil"));
		states.add(new State( -64.522117,  18.016647, -63.0033, 18.450594, "British Virgin Island"));
		states.add(new State( 114.091003, 4.027776, 115.360199, 5.053054, "Brunei"));
		states.add(new State( 22.35944, 41.254429, 28.60638,  44.243061, "Bulgaria"));
		states.add(new State( -5.52066, 9.396385, 2.401563, 15.08305, "Burkina Faso"));
		states.add(new State( 28.98749, -4.454723, 30.85388, -2.299445, "Burundi"));
		states.add(new State(102.351402, 10.00972, 107.636398, 14.70496, "Cambodia"));
		states.add(new State( 8.502497, 1.654166, 16.206409, 13.08472, "Cameroon United Republic"));
		// Large territories give very wide boxes. This one spans 88.384735 degrees on the first
		// axis (-141.001404 to -52.616669), so it covers a lot of ground outside the named area.
		states.add(new State(-141.001404, 41.913319, -52.616669, 83.113327, "Canada"));
		states.add(new State( -25.36056, 14.81222, -22.6725, 17.19166, "Cape Verde"));
		states.add(new State( 14.41444, 2.221102, 27.45805, 11.00139, "Central African Republic"));
		states.add(new State( 13.46222, 7.457776, 23.99971, 23.45055, "Chad"));
		states.add(new State( -75.715561, -55.72057, -67.001106, -17.50528, "Chile"));
		states.add(new State( 73.623863, 18.168881, 134.772201, 53.553871, "China"));
		states.add(new State( -79.051681, -4.224228, -66.873383, 12.45833, "Colombia"));
		states.add(new State( 43.214432, -12.37084, 44.526661, -11.37111, "Comoros"));
		states.add(new State( 11.14151, -5.020615, 18.642219, 3.710833, "Congo"));
		states.add(new State( 12.20966, -13.45195, 31.277451, 5.347498, "Congo, Democratic Republic"));
		states.add(new State( -85.89862, 8.026709, -82.565193, 11.21361, "Costa Rica"));
		states.add(new State( -8.606667, 4.347776, -2.488056, 10.73495, "Cote D'ivoire"));
		states.add(new State( 13.49639, 42.398319, 19.4261, 46.541698, "Croatia"));
		states.add(new State( -84.953339, 19.821939, -74.131943, 23.18638, "Cuba"));
		states.add(new State( 32.269161, 34.56332,  34.581661, 35.67165, "Cyprus"));
		states.add(new State( 12.09347, 48.57555,   18.871652, 51.031368, "Czech Republic"));
		states.add(new State( 8.091389, 54.570271, 12.61806, 57.74416, "Denmark"));
		states.add(new State( 41.759708, 10.97083, 43.419991, 12.70889, "Djibouti"));
		states.add(new State( -61.490009, 15.2, -61.25362, 15.62805, "Dominica"));
		states.add(new State( -71.991524, 17.61833, -68.322243, 19.928329, "Dominican Republic"));
		states.add(new State( -91.666122, -5.003335, -75.218613, 1.437926, "Ecuador"));
		states.add(new State( 24.706381, 21.99666, 35.813042,   31.63933, "Egypt"));
		states.add(new State( -90.105827, 13.15666, -87.695267, 14.45166, "El Salvador"));
		states.add(new State( 9.357498, 1.001944,  11.35389, 2.346065, "Equatorial Guinea"));
		states.add(new State( 36.443859, 12.36389, 43.12331,   18.0089, "Eritrea"));
		states.add(new State( 21.83194, 57.522202, 28.195299, 59.66832, "Estonia"));
		states.add(new State( 32.989429, 3.406666, 47.98943, 14.867343, "Ethiopia"));
		states.add(new State( -61.030811, -52.339451, -57.731392, -51.25861, "Falkland Islands"));
		// The suffix after the comma is part of the stored name, so a lookup that compares names
		// with String.equals must use the whole string "Faroe Islands, Denmark", not "Faroe
		// Islands".
		states.add(new State( -7.2325, 61.933319, -6.5675, 62.330269, "Faroe Islands, Denmark"));
		// The high edge stops at 179.989502 and the low edge is 177.256302, so this box covers
		// only the stretch just west of 180. Because low is below high, a point with a first value
		// near -179 does not fall inside it.
		states.add(new State( 177.256302, -19.1614, 179.989502, -16.152691, "Fiji"));
		states.add(new State( 19.648331, 59.804989, 31.587299, 70.079422, "Finland"));
		states.add(new State( -4.790556, 41.366379, 9.543055, 51.091099, "France"));
		states.add(new State( -54.61536, 2.113055, -51.649441, 5.750277, "French Guiana"));
		states.add(new State( -149.641693, -17.87084, -149.148895, -17.499451, "French Polynesia"));
		states.add(new State( 68.751373, -49.720558, 70.568588, -48.652779, "French Southern and Antarctic Lands"));
		states.add(new State( 8.706387, -3.922898, 14.51861, 2.317276, "Gabon"));
		states.add(new State( -16.826389, 13.03709, -13.79861, 13.82638, "Gambia"));
		states.add(new State( 34.21748, 31.216261, 34.55859, 31.596661, "Gaza Strip"));
		states.add(new State( 40.006512, 41.046101, 46.7108, 43.584702, "Georgia"));
		states.add(new State( 5.869443, 47.281101, 15.03805, 54.9174, "Germany"));
		states.add(new State( -3.249166, 4.727777, 1.20385, 11.16666, "Ghana"));
		states.add(new State( 19.627501, 34.929989, 28.24222, 41.744431, "Greece"));
		// Like the Faroe entry, this name carries ", Denmark" as part of the stored text. Its box
		// is 60.887803 degrees wide on the first axis and reaches 83.623032 on the second, the
		// highest second value in the table.
		states.add(new State( -73.043083, 59.7911, -12.15528, 83.623032, "Greenland, Denmark"));
		states.add(new State( -61.789699, 11.9964, -61.596401, 12.2378, "Grenada"));
		states.add(new State( -61.783619, 15.95, -61.10992, 16.513611, "Guadeloupe"));
		states.add(new State( -92.245941, 13.74547, -88.213059, 17.82111, "Guatemala"));
		states.add(new State( -15.07861, 7.193553, -7.641071, 12.66603, "Guinea"));
		states.add(new State( -16.677811, 10.92389, -13.64417, 12.68472, "Guinea-Bissau"));
		states.add(new State( -61.389999, 1.185555, -56.470909, 8.533598, "Guyana"));
		states.add(new State( -74.476959, 18.02277, -71.62944, 19.93277, "Haiti"));
		states.add(new State( 73.234421, -53.199169, 73.719422, -52.96418, "Heard Island and McDonald Islands"));
		states.add(new State( -89.354874, 12.98741, -83.130867, 16.020269, "Honduras"));
		states.add(new State( 113.896599, 22.2775,  114.389999, 22.548849, "Hong Kong"));
		states.add(new State( 16.106701, 45.760349, 22.894859, 48.575821, "Hungary"));
		states.add(new State( -24.515, 63.40276, -13.49778, 66.534416, "Iceland"));
		states.add(new State( 68.139977, 6.748887, 97.394127, 35.986099, "India"));
		states.add(new State( 95.198593, -10.93, 141.008301, 5.653888, "Indonesia"));
		states.add(new State( 44.034161, 25.07527, 63.341931, 39.78054, "Iran"));
		states.add(new State( 38.794552, 29.10416, 48.545181, 37.38443, "Iraq"));
		states.add(new State( -10.47278, 51.44582, -5.994722, 55.377209, "Ireland"));
		states.add(new State( -4.784167, 54.056931, -4.308612, 54.409161, "Isle of Man"));
		states.add(new State( 34.267078, 29.49379, 35.669708, 33.290272, "Israel"));
		states.add(new State( 6.620172, 36.650829, 18.51083, 47.090542, "Italy"));
		states.add(new State( -78.372787, 17.696659, -76.188606, 18.52194, "Jamaica"));
		states.add(new State( 127.652801, 26.07888, 145.818298, 45.50552, "Japan"));
		states.add(new State( 34.88443,  29.188881, 39.303081, 33.377232, "Jordan"));
		states.add(new State( 46.499199, 40.591099, 87.345329, 55.444698, "Kazakhstan"));
		states.add(new State( 33.951382, -4.673122,41.913639, 4.622081, "Kenya"));
		states.add(new State( -157.5681, 1.705,-157.191101, 2.026666, "Kiribati"));
		// "Korea, North" and "Korea, South" (the next row) sort by the text after the comma. Their
		// boxes overlap on both axes: 126.123596 to 129.5858 and 37.680271 to 38.622532 lie in
		// both, so a point there matches two rows.
		states.add(new State( 124.323601, 37.680271, 130.694794, 42.980541, "Korea, North"));
		states.add(new State( 126.123596, 33.190269, 129.5858, 38.622532, "Korea, South"));
		states.add(new State( 19.9753, 41.855598, 21.8183, 43.268101, "Kosovo"));
		states.add(new State( 46.541611,  28.544359, 48.419731, 30.083879, "Kuwait"));
		states.add(new State( 69.248901,  39.191898, 80.285477, 43.2686, "Kyrgyzstan"));
		states.add(new State( 100.0923,  13.92, 107.695198, 22.50083, "Laos"));
		states.add(new State( 20.986941,  55.674999, 28.237801, 58.0844, "Latvia"));
		states.add(new State( 35.097061,  33.063042, 36.624981, 34.689152, "Lebanon"));
		states.add(new State( 27.014721, -30.65889, 29.455549, -28.56945, "Lesotho"));
		states.add(new State( -11.4987, 4.351451, -7.367778, 8.569677, "Liberia"));
		states.add(new State( 9.303886, 19.497761, 25.13423, 33.165779, "Libya"));
		// This box, 9.47583 to 9.640949 by 47.049641 to 47.266979, lies entirely inside the
		// Switzerland box (5.965833 to 10.48861 by 45.823879 to 47.80637). Any point in it also
		// matches Switzerland. A front-to-back scan that stops at the first match returns this
		// row, because it sits earlier in the list.
		states.add(new State( 9.47583, 47.049641, 9.640949, 47.266979, "Liechtenstein"));
		states.add(new State( 20.93203, 53.8881, 26.8197, 56.450802, "Lithuania"));
		states.add(new State( 5.731111, 49.448318, 6.522222, 50.172211, "Luxembourg"));
		states.add(new State(113.527496, 22.0917, 113.603897, 22.214399, "Macau"));
		states.add(new State(20.46249,  40.857021, 23.031389, 42.361401, "Macedonia"));
		states.add(new State(43.2211,  -25.600281, 50.499439, -11.94778, "Madagascar"));
		states.add(new State(32.689701, -17.135811, 35.924160,  -9.373335, "Malawi"));
		states.add(new State(99.646927,  0.853333, 119.275803, 7.356666, "Malaysia"));
		states.add(new State(72.683601, -0.6908, 73.753601, 7.0964, "Maldives"));
		states.add(new State(-12.24575, 10.14194, 4.2525, 25.000271, "Mali"));
		states.add(new State(14.1808, 35.799999, 14.57, 36.075001, "Malta"));
		states.add(new State(-61.229450,  14.403050, -60.810009,   14.880280, "Martinique"));
		states.add(new State(-17.054350,  14.725550,  -4.806389,   27.280199, "Mauritania"));
		states.add(new State( 57.306381, -20.505840,  57.785820,  -20.001120, "Mauritius"));
		states.add(new State(-117.123596, 14.548080, -86.745010,  32.718319, "Mexico"));
		states.add(new State( 26.635,  45.4482,  30.134199,  48.486698, "Moldova"));
		states.add(new State( 87.759407,  41.581379, 119.928001, 52.142010, "Mongolia"));
		states.add(new State( 18.4533, 41.849319, 20.382799,  43.556099, "Montenegro"));
		states.add(new State(-13.176931,  27.665079, -1.010556, 35.915272, "Morocco"));
		states.add(new State( 30.212770, -26.860279, 40.839161, -10.480450, "Mozambique"));
		states.add(new State( 92.193298,  9.985552, 101.161598, 28.546940, "Myanmar"));
		states.add(new State( 11.733330, -28.960831, 25.265751, -16.968889,"Namibia"));
		states.add(new State( 80.055801,  26.347771, 88.195801, 30.419710, "Nepal"));
		states.add(new State( 3.363889,  50.756069,  7.209444,  53.509299, "Netherlands"));
		states.add(new State(-70.284912,  12.033213, -68.499046, 12.863099,"Netherlands Antilles"));
		states.add(new State( 163.992203, -22.394730, 168.146103, -20.087231, "New Caledonia"));
		states.add(new State( 165.566357, -50.854450, 178.559693, -33.069679, "New Zealand"));
		states.add(new State( -87.690292, 10.709720, -83.130867,  15.024720, "Nicaragua"));
		states.add(new State( 0.166667,   11.691690,  15.996660,  23.522320, "Niger"));
		states.add(new State( 2.682129,    4.281943,  14.674160,  13.893130, "Nigeria"));
		states.add(new State( 144.623001, 13.237500, 144.953293,  13.634720, "Northern Mariana Islands"));
		states.add(new State( -9.120001,  57.996101,  33.624989,  80.513313, "Norway"));
		states.add(new State( 51.904148,  16.643860,  59.836101,  25.039221, "Oman"));
		states.add(new State( 60.866871,  23.688049,  77.831413,  37.062759, "Pakistan"));
		states.add(new State(-83.031677,   7.205832, -77.146668,  9.620277,  "Panama"));
		states.add(new State( 140.849899, -11.620280,153.776306, -1.950556,  "Papua New Guinea"));
		states.add(new State(-62.638660, -27.586121,-54.243061, -19.296671,  "Paraguay"));
		states.add(new State(-81.356400, -18.347990, -68.687500, -0.037500,  "Peru"));
		states.add(new State(117.174400,   5.051388, 126.598000,  18.647499, "Philippines"));
		states.add(new State( 14.133330,  49.006351, 24.144710,   54.836651, "Poland"));
		states.add(new State(-28.549450,  32.637489, -6.194444,   42.152210, "Portugal"));
		states.add(new State(-67.259170,  17.928049, -65.625839,  18.511391, "Puerto Rico"));
		states.add(new State( 50.752491,  24.555590,  51.611660,  26.152769, "Qatar"));
		states.add(new State( 55.221371, -21.373619,  55.851380, -20.865560, "Reunion"));
		states.add(new State( 20.261141,  43.624699,  29.701111,  48.253319, "Romania"));
		// The high edge is exactly 180.000000, the largest first-axis value in the table. The box
		// spans 153.029687 degrees, from 26.970313. The stored name is the short form "Russian
		// Fed.", which a name lookup has to match exactly.
		states.add(new State( 26.970313,  41.196098,  180.000000,   83.271366, "Russian Fed."));
		states.add(new State( 28.853319, -2.826667,30.876381, -1.061622, "Rwanda"));
		states.add(new State( -5.793568, -16.021259,-5.643567, -15.892676, "Saint Helena"));
		states.add(new State( -172.774994, -14.053060, -171.436707, -13.460560, "Samoa"));
		states.add(new State( 12.405131, 43.894595, 12.508419, 43.988895, "San Marino"));
		states.add(new State( 6.464999, 0.020000, 7.464200, 1.701900, "Sao Tome And Principe"));
		states.add(new State( 34.603039, 15.105550, 56.513050, 32.237339, "Saudi Arabia"));
		states.add(new State( -17.520000, 12.301390, -11.358330, 16.693050, "Senegal"));
		states.add(new State( 18.828100, 42.232201, 23.006941, 46.174992, "Serbia"));
		states.add(new State( 55.374699, -4.789200, 55.792801, -4.280000, "Seychelles"));
		states.add(new State( -13.298431, 6.913198, -10.266520, 9.997496, "Sierra Leone"));
		states.add(new State( 103.648002, 1.259722, 103.998001, 1.425287, "Singapore"));
		states.add(new State( 16.840830, 47.740822, 22.558001, 49.605259, "Slovakia"));
		states.add(new State( 13.383050, 45.425598, 16.609240, 46.872479, "Slovenia"));
		states.add(new State( 154.533600, -11.845840, 162.386597, -5.018613, "Solomon Islands"));
		states.add(new State( 40.986309, -1.674361, 54.533600, 12.712780, "Somalia"));
		states.add(new State( 16.469721, -34.814999, 32.893089, -22.136110, "South Africa"));
		// The name is stored exactly as written here and is the longest in the table. Code that
		// matches by name needs this exact text.
		states.add(new State( -38.028900, -54.889721, -35.782791, -54.003330, "South Georgia and the South Sandwich Isl"));
		states.add(new State( -17.995010, 27.734720, 4.336666, 43.774429, "Spain"));
		states.add(new State( 79.698303, 5.943609, 81.890533, 9.826109, "Sri Lanka"));
		states.add(new State( -62.863900, 17.091700, -62.534199, 17.410801, "St Kitts Nevis"));
		states.add(new State( -61.079731, 13.717780, -60.892231, 14.104720, "St Lucia"));
		states.add(new State( -61.459309, 12.577050, -61.120300, 13.384200, "St Vincent and the Grenadines"));
		states.add(new State( 21.828251,  3.492140, 38.621319, 23.128000, "Sudan"));
		states.add(new State( -58.071671, 1.849444, -53.984440, 5.997499, "Suriname"));
		states.add(new State( 30.802220, -27.316670,  32.134220, -25.728340, "Swaziland"));
		states.add(new State( 11.106940, 55.001099, 24.167070, 69.063141,  "Sweden"));
		// Boxes for neighbours overlap. The point 10.0, 47.0 falls inside this box and inside
		// Austria's (9.54041 to 17.179899 by 46.387489 to 49.01582), so a single point can match
		// several rows.
		states.add(new State( 5.965833, 45.823879,  10.488610, 47.806370,  "Switzerland"));
		states.add(new State( 35.590542, 32.313599, 42.373852, 37.322182, "Syria"));
		states.add(new State( 120.053299, 21.903049, 121.999199, 25.284161, "Taiwan"));
		states.add(new State( 67.364700, 36.672211, 75.187470, 41.050301, "Tajikistan"));
		states.add(new State( 29.590550, -11.726950, 40.453320, -0.997581, "Tanzania"));
		states.add(new State( 97.345810, 5.631942, 105.634399, 20.455271, "Thailand"));
		states.add(new State( -0.150955, 6.099102,  1.799956, 11.139270, "Togo"));
		// Both first-axis values are close to -180 (-175.360596 to -173.906097), and low still
		// comes before high, the same pattern as Samoa and American Samoa.
		states.add(new State(-175.360596, -21.454201, -173.906097, -18.568100, "Tonga"));
		states.add(new State( -61.924450, 10.038050, -60.928341, 10.838610, "Trinidad And Tobago"));
		states.add(new State( 7.491666, 30.236059, 11.58333, 37.338039, "Tunisia"));
		states.add(new State( 26.033310, 35.821659, 44.821930, 42.107208, "Turkey"));
		states.add(new State( 52.443321, 35.145538, 66.672501, 42.797798, "Turkmenistan"));
		states.add(new State( -73.706124, 20.915270, -73.002792, 21.332491, "Turks and Caicos Islands"));
		states.add(new State( 178.842178, -8.128861, 179.383103, -7.568621, "Tuvalu"));
		states.add(new State( 29.578329, -1.464444, 35.026089, 4.221760, "Uganda"));
		states.add(new State( 22.151449, 44.395260,  40.179699, 52.379700, "Ukraine"));
		states.add(new State( 50.826099, 22.057159,  56.375820, 26.083599, "United Arab Emirates"));
		states.add(new State( -8.164723, 49.955269,  1.742500, 60.631100, "United Kingdom"));
		// One box covers the whole entry. It is 129.747391 degrees wide on the first axis
		// (-178.214203 to -48.466812) and runs from 18.536892 to 71.406647 on the second, so it
		// also covers wide areas that belong to other rows.
		states.add(new State(-178.214203, 18.536892, -48.466812, 71.406647, "United States"));
		states.add(new State(-58.438621, -34.977779, -53.095001, -30.100559, "Uruguay"));
		states.add(new State( 55.997200, 37.185261, 73.172997, 45.570660, "Uzbekistan"));
		states.add(new State( 165.777496, -19.640280, 169.483902, -10.671670, "Vanuatu"));
		states.add(new State( -73.383903, 0.649722, -59.801392, 12.19528,  "Venezuela"));
		states.add(new State( 102.140503, 8.574163, 109.459099, 23.375820, "Viet Nam"));
		states.add(new State(-17.07361, 20.770069, -8.667223, 27.668850, "Western Sahara"));
		states.add(new State( 42.613880, 12.599720, 53.078251, 18.998880, "Yemen"));
		states.add(new State( 21.998329, -18.075279, 33.693039, -8.220806, "Zambia"));
		// This is the last of the 214 rows, so indices run from 0 to 213 when initialization
		// finishes.
		states.add(new State( 25.236660, -22.416140, 33.073040, -15.616110, "Zimbabwe"));
	}
	
}
