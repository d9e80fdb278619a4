// The app's data model behind DataModelWrapper: channels and groups parsed from the downloaded
// playlists, and the settings table.
#include <jni.h>

#include <fstream>
#include <map>
#include <set>
#include <sstream>
#include <string>
#include <vector>

namespace {

struct Channel {
    std::string id;
    std::string name;
    std::string link;
};

const std::string STREAM_PREFIX = "acestream://";

std::string folder;
// Every group path ("tab", "tab#G", ...) with its entries in the order added; "" holds every
// channel.
std::map<std::string, std::vector<Channel>> groups;
std::set<std::string> listedGroups;

const std::map<std::string, std::string> config = {
    {"KEY", "k7Qm2Zp9Xw4Rt6Vb"},
    {"VECTOR", "Hs3Nd8Lf1Gj5Ka0E"},
    {"TEMP", LIST_SERVER "/list.json"},
    {"LISTNAME", "/list.json"},
    {"LINK_M3U", LIST_SERVER "/playlist.m3u"},
    {"STREAM_PREFIX", STREAM_PREFIX},
    {"STARTAPP", "200000000"},
    {"ADMOB_APP_BANNER", "ca-app-pub-0000000000000000/0000000000"},
    {"ADMOB_APP_Interstitial", "ca-app-pub-0000000000000000/0000000001"},
    {"NOT_ACTIVE", "Playing is not active yet."},
    {"UNLK_OK", "Unlocked."},
    {"UNLK_FAIL", "Wrong code."},
    {"ZONE_FMT", "All times are in your time zone %s"},
    {"fm_day", "EEE dd/MM"},
    {"fm_time", "HH:mm"},
};

std::string str(JNIEnv *env, jstring s) {
    const char *chars = env->GetStringUTFChars(s, nullptr);
    std::string result(chars);
    env->ReleaseStringUTFChars(s, chars);
    return result;
}

std::string trim(const std::string &s) {
    size_t begin = s.find_first_not_of(" \t\r\n");
    if (begin == std::string::npos) return "";
    return s.substr(begin, s.find_last_not_of(" \t\r\n") - begin + 1);
}

// Lists group path once in its parent, as an entry named by its last segment.
void listGroup(const std::string &path) {
    size_t cut = path.rfind('#');
    if (cut == std::string::npos || !listedGroups.insert(path).second) return;
    std::string parent = path.substr(0, cut);
    std::string last = path.substr(cut + 1);
    listGroup(parent);
    groups[parent].push_back({last, last, last});
}

void addChannel(const std::string &group, const std::string &name, const std::string &link) {
    listGroup(group);
    groups[group].push_back({name, name, link});
    groups[""].push_back({name, name, link});
}

const std::vector<Channel> *find(const std::string &group) {
    auto it = groups.find(group);
    return it == groups.end() ? nullptr : &it->second;
}

}  // namespace

extern "C" {

JNIEXPORT void JNICALL
Java_com_melvotor_sporttivi_DataModelWrapper_setTempFoler(JNIEnv *env, jobject, jstring path) {
    folder = str(env, path);
}

JNIEXPORT void JNICALL
Java_com_melvotor_sporttivi_DataModelWrapper_clear(JNIEnv *, jobject) {
    groups.clear();
    listedGroups.clear();
}

// M3U: "#EXTINF:-1 group-title="G",name" followed by the link line.
JNIEXPORT void JNICALL
Java_com_melvotor_sporttivi_DataModelWrapper_parse_1file(JNIEnv *env, jobject, jstring link,
                                                         jstring postfix, jstring tab) {
    std::ifstream in(folder + str(env, link));
    std::string suffix = str(env, postfix), top = str(env, tab);
    std::string line, name, group;
    bool pending = false;
    while (std::getline(in, line)) {
        line = trim(line);
        if (line.rfind("#EXTINF", 0) == 0) {
            size_t comma = line.rfind(',');
            name = comma == std::string::npos ? "" : trim(line.substr(comma + 1));
            group = top;
            size_t title = line.find("group-title=\"");
            if (title != std::string::npos && title < comma) {
                title += 13;
                std::string g = line.substr(title, line.find('"', title) - title);
                if (!g.empty()) group += "#" + g;
            }
            pending = true;
        } else if (pending && !line.empty() && line[0] != '#') {
            addChannel(group, name + suffix, line);
            pending = false;
        }
    }
}

// A saved page: each <a href="LINK">TEXT</a> whose LINK has the stream prefix.
JNIEXPORT void JNICALL
Java_com_melvotor_sporttivi_DataModelWrapper_parse_1arena_1file(JNIEnv *env, jobject, jstring link,
                                                                jstring postfix, jstring tab) {
    std::ifstream in(folder + str(env, link));
    std::stringstream page;
    page << in.rdbuf();
    std::string text = page.str(), suffix = str(env, postfix), group = str(env, tab);
    const std::string open = "<a href=\"";
    for (size_t pos = text.find(open); pos != std::string::npos; pos = text.find(open, pos)) {
        pos += open.size();
        size_t quote = text.find('"', pos);
        size_t tagEnd = text.find('>', quote);
        size_t close = text.find("</a>", tagEnd);
        if (quote == std::string::npos || tagEnd == std::string::npos || close == std::string::npos) break;
        std::string href = text.substr(pos, quote - pos);
        if (href.rfind(STREAM_PREFIX, 0) == 0) {
            addChannel(group, trim(text.substr(tagEnd + 1, close - tagEnd - 1)) + suffix, href);
        }
        pos = close;
    }
}

JNIEXPORT jlong JNICALL
Java_com_melvotor_sporttivi_DataModelWrapper_getSize(JNIEnv *env, jobject, jstring group) {
    const std::vector<Channel> *entries = find(str(env, group));
    return entries ? (jlong) entries->size() : 0;
}

// num: 0 the link, 1 the id, 2 the name.
JNIEXPORT jstring JNICALL
Java_com_melvotor_sporttivi_DataModelWrapper_getChannelInfo(JNIEnv *env, jobject, jint num,
                                                            jstring group, jlong index) {
    const std::vector<Channel> *entries = find(str(env, group));
    std::string result;
    if (entries && index >= 0 && index < (jlong) entries->size()) {
        const Channel &c = (*entries)[index];
        result = num == 0 ? c.link : num == 1 ? c.id : num == 2 ? c.name : "";
    }
    return env->NewStringUTF(result.c_str());
}

// key: "group#id"; the link of that channel.
JNIEXPORT jstring JNICALL
Java_com_melvotor_sporttivi_DataModelWrapper_getChannelInfo2(JNIEnv *env, jobject, jboolean,
                                                             jstring key) {
    std::string k = str(env, key), result;
    size_t cut = k.rfind('#');
    if (cut != std::string::npos) {
        const std::vector<Channel> *entries = find(k.substr(0, cut));
        std::string id = k.substr(cut + 1);
        for (size_t i = 0; entries && i < entries->size(); i++) {
            if ((*entries)[i].id == id) {
                result = (*entries)[i].link;
                break;
            }
        }
    }
    return env->NewStringUTF(result.c_str());
}

JNIEXPORT jstring JNICALL
Java_com_melvotor_sporttivi_DataModelWrapper_getStrConfig(JNIEnv *env, jobject, jstring name) {
    auto it = config.find(str(env, name));
    return env->NewStringUTF(it == config.end() ? "" : it->second.c_str());
}

}  // extern "C"
