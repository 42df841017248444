/*
 * Holds a task id and a status string, with a hand-written kotlinx.serialization serializer that
 * Companion.serializer() returns. The descriptor names taskId at index 0 and status at index 1,
 * and serialize writes the fields by those same indices, so the descriptor and the encode calls
 * must be changed together.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.internal.StringCompanionObject;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import java.util.List;

/**
 * The status a task has reached, sent to the host as JSON: {"taskId": ..., "status": ...}.
 */
public final class TaskStatus {
    public static final Companion Companion = new Companion();

    public final String taskId;
    public final String status;

    public TaskStatus(String taskId, String status) {
        this.taskId = taskId;
        this.status = status;
    }

    public static final class Companion {
        public KSerializer serializer() {
            return Serializer.INSTANCE;
        }
    }

    static final class Serializer implements KSerializer<TaskStatus> {
        static final Serializer INSTANCE = new Serializer();
        /**
         * Built once in a static field and shared by every call; in each element, the empty list
         * means no annotations and false marks the field as required.
         */
        private static final SerialDescriptor DESCRIPTOR = SerialDescriptorsKt.buildClassSerialDescriptor("TaskStatus", new SerialDescriptor[0], builder -> {
            // Both fields use the descriptor of the built-in String serializer.
            SerialDescriptor text = BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE).getDescriptor();
            builder.element("taskId", text, List.of(), false);
            builder.element("status", text, List.of(), false);
            return Unit.INSTANCE;
        });

        @Override
        public SerialDescriptor getDescriptor() {
            return DESCRIPTOR;
        }

        @Override
        public void serialize(Encoder encoder, TaskStatus value) {
            // beginStructure and endStructure bracket the object; with JSON this writes
            // {"taskId":"a1","status":"done"} for the id a1 and the status done, in index order.
            CompositeEncoder out = encoder.beginStructure(DESCRIPTOR);
            out.encodeStringElement(DESCRIPTOR, 0, value.taskId);
            out.encodeStringElement(DESCRIPTOR, 1, value.status);
            out.endStructure(DESCRIPTOR);
        }

        // Only sent to the host, never read back.
        @Override
        public TaskStatus deserialize(Decoder decoder) {
            throw new SerializationException("TaskStatus is not decoded");
        }
    }
}
