// Part of the backend stand-in (see Backend.java): executive re-diagnosis, documents, submission.
package backend;

class ExecutiveEndpoints {

    static void register(Backend backend) {
    }
}
