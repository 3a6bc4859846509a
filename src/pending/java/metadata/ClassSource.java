/*
 * Source element for a class read from ClassData. It keeps the class id, the facade class id when
 * the data is a multifile class part, and the data itself. computeClassId splits the stored
 * internal name into a package and a simple name. describe and toString build their text from that
 * result and from the id.
 */
package metadata;

import app.coordinates.keys.NameResolver;
import app.descriptors.SourceElement;
import app.descriptors.SourceFactory;
import app.message.StringTable;
import app.metadata.jvm.JvmProtoKeys;
import app.names.ClassId;
import app.names.NameUtils;
import app.proto.ClassData;
import app.resources.ResourceName;
import app.resources.ResourcePath;
import app.resources.ResourceSimpleName;
import kotlin.text.StringsKt;
import app.util15.MapUtils;
import app.dataexport.ExportContent;
import datastore.MessageFormatter;
import metadata2.MetadataKind;

//  A subtype of SourceElement which is created for classes.
public final class ClassSource implements SourceElement {

	public final ClassId classId;

	public final ClassId facadeClassId;

	public final ClassData proto;

	/**
	 * classData, stringTable and nameResolver must be non-null; getClass throws
	 * NullPointerException otherwise.
	 */
	public ClassSource(ClassData classData, StringTable stringTable, NameResolver nameResolver, boolean flag, SourceFactory sourceFactory) {
		classData.getClass();
		stringTable.getClass();
		nameResolver.getClass();
		ResourcePath path = NameUtils.classIdOf(classData.source);
		this.classId = new ClassId(ClassId.internalNameOf(path));
		ExportContent metadata = classData.header;
		String str = (String) metadata.c;
		MetadataKind kind = (MetadataKind) metadata.d;
		// Only a multifile class part keeps the header's facade name. For any other kind, or for
		// an empty name, facadeClassId stays null.
		if (kind != MetadataKind.MULTIFILE_CLASS_PART) {
			str = null;
		}
		this.facadeClassId = (str == null || str.length() <= 0) ? null : ClassId.fromString(str);
		this.proto = classData;
		Number number = (Integer) MapUtils.getExtension(stringTable, JvmProtoKeys.nameIndex);
		if (number != null) {
			nameResolver.getString(number.intValue());
		}
	}

	@Override
	public final String describe() {
		return MessageFormatter.appendWithChar(new StringBuilder("Class '"), computeClassId().asName().fullName.text, '\'');
	}

	public final ResourcePath computeClassId() {
		ResourceName packageFqName;
		ClassId id = this.classId;
		// Example: the internal name a/b/Outer gives package a.b and simple name Outer. With no
		// slash, the package is the root and the whole name is the simple name.
		int lastIndex = id.internalName.lastIndexOf("/");
		if (lastIndex == -1) {
			packageFqName = ResourceName.root;
			if (packageFqName == null) {
				// reportNull is called before throw null raises a NullPointerException.
				ClassId.reportNull(9);
				throw null;
			}
		} else {
			packageFqName = new ResourceName(id.internalName.substring(0, lastIndex).replace('/', '.'));
		}

		String source = id.internalName;

		if (source == null) {
			ClassId.reportNull(10);
			throw null;
		}
		ResourceSimpleName simpleName = ResourceSimpleName.of(StringsKt.substringAfterLast(source, '/', source));

		return new ResourcePath(packageFqName, simpleName);
	}

	public final String toString() {
		// The text is the simple class name, a colon, and the class id's own string form.
		return new StringBuilder(ClassSource.class.getSimpleName()).append(": ").append(this.classId).toString();
	}
}
