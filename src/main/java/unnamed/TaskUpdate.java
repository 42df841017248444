/*
 * Holds a task id and a progress double, with a hand-written kotlinx.serialization serializer that
 * Companion.serializer() returns. Element 0 is the taskId string and element 1 the progress
 * double; serialize writes them by those indices, so the descriptor and the encode calls must stay
 * in step. Progress is written as given, with no clamping to the 0 to 1 range here.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.internal.DoubleCompanionObject;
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
 * A task's progress, 0 to 1, sent to the host as JSON: {"taskId": ..., "progress": ...}.
 */
public final class TaskUpdate {
    public static final Companion Companion = new Companion();

    public final String taskId;
    public final double progress;

    public TaskUpdate(String taskId, double progress) {
        this.taskId = taskId;
        this.progress = progress;
    }

    public static final class Companion {
        public KSerializer serializer() {
            return Serializer.INSTANCE;
        }
    }

    static final class Serializer implements KSerializer<TaskUpdate> {
        static final Serializer INSTANCE = new Serializer();
        /**
         * Built once in a static field and shared; each element has no annotations and is marked
         * required by false.
         */
        private static final SerialDescriptor DESCRIPTOR = SerialDescriptorsKt.buildClassSerialDescriptor("TaskUpdate", new SerialDescriptor[0], builder -> {
            builder.element("taskId", BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE).getDescriptor(), List.of(), false);
            // Uses the built-in Double serializer's descriptor, so the element is a number, not a
            // string.
            builder.element("progress", BuiltinSerializersKt.serializer(DoubleCompanionObject.INSTANCE).getDescriptor(), List.of(), false);
            return Unit.INSTANCE;
        });

        @Override
        public SerialDescriptor getDescriptor() {
            return DESCRIPTOR;
        }

        @Override
        public void serialize(Encoder encoder, TaskUpdate value) {
            CompositeEncoder out = encoder.beginStructure(DESCRIPTOR);
            out.encodeStringElement(DESCRIPTOR, 0, value.taskId);
            // Written as a JSON number, so a progress of 0.25 gives "progress":0.25; with default
            // Json settings a NaN or infinite progress makes encoding throw.
            out.encodeDoubleElement(DESCRIPTOR, 1, value.progress);
            out.endStructure(DESCRIPTOR);
        }

        // Only sent to the host, never read back.
        @Override
        public TaskUpdate deserialize(Decoder decoder) {
            throw new SerializationException("TaskUpdate is not decoded");
        }
    }
}
