// Stand-in for the app's backend REST API and Socket.IO chat server: in-memory state seeded from seed.json.
'use strict';
const http = require('node:http');
const crypto = require('node:crypto');
const fs = require('node:fs');
const path = require('node:path');
const zlib = require('node:zlib');
const { Server } = require('socket.io');

const PORT = Number(process.env.PORT) || 3000;
const seed = JSON.parse(fs.readFileSync(path.join(__dirname, 'seed.json'), 'utf8'));
const MIN = 60e3, HOUR = 60 * MIN, DAY = 24 * HOUR;
const started = Date.now();

const pad = n => String(n).padStart(2, '0');
const fmt = t => {
  const d = new Date(t);
  return `${d.getFullYear()}-${pad(d.getMonth() + 1)}-${pad(d.getDate())} ${pad(d.getHours())}:${pad(d.getMinutes())}:${pad(d.getSeconds())}`;
};
const rand = n => crypto.randomBytes(n).toString('hex');
const nextId = (list, key) => String(Math.max(0, ...list.map(x => Number(x[key]) || 0)) + 1);
const pastel = () => '#' + [0, 0, 0].map(() => (150 + crypto.randomInt(106)).toString(16).toUpperCase()).join('');
const blank = s => !s || !String(s).trim();

// ---- state ----
const users = seed.users.map(u => ({ ...u }));
const djs = seed.djs;
const venues = seed.venues.map(v => ({ ...v }));
const channels = seed.channels.map(({ created_days_ago, ...c }) => ({ ...c, date_created: fmt(started - created_days_ago * DAY) }));
const events = seed.events.map(({ starts_in_hours, ...e }) => ({ ...e, show_time: started + starts_in_hours * HOUR }));
const follows = new Set(seed.follows.map(f => `${f.user_id}:${f.channel_id}`));
const subscriptions = new Set(seed.subscriptions.map(s => `${s.user_id}:${s.channel_id}`));
const live = new Map(seed.live_streams.map(s => [s.code, started - s.started_minutes_ago * MIN])); // stream code -> start (epoch ms)
const userById = id => users.find(u => u.id === String(id));
const userByEmail = email => users.find(u => u.email.toLowerCase() === String(email || '').trim().toLowerCase());
const djById = id => djs.find(d => d.dj_id === String(id));
const venueById = id => venues.find(v => v.venue_id === String(id));
const channelById = id => channels.find(c => c.channel_id === String(id));
const chats = seed.chats.map((c, i) => {
  const u = userById(c.user_id);
  return { chat_id: String(i + 1), id: c.id, is_channel: c.is_channel, chat_user_id: u.id, chat_user_name: u.name,
    color_code: u.color_code, decoded_chat: c.text, chat_datetime: fmt(started - c.minutes_ago * MIN) };
});
const tips = [], bookingRequests = [];
const files = new Map(); // name -> { type, data }, served at GET /files/<name>

// Seeded images are plain colour squares made here, so their URLs answer like uploaded ones.
const pngChunk = (type, data) => {
  const body = Buffer.concat([Buffer.from(type), data]), len = Buffer.alloc(4), crc = Buffer.alloc(4);
  len.writeUInt32BE(data.length);
  crc.writeUInt32BE(zlib.crc32(body));
  return Buffer.concat([len, body, crc]);
};
const squarePng = (rgb, size = 64) => {
  const head = Buffer.alloc(13);
  head.writeUInt32BE(size, 0);
  head.writeUInt32BE(size, 4);
  head.set([8, 2, 0, 0, 0], 8);
  const row = Buffer.concat([Buffer.from([0]), Buffer.alloc(size * 3).map((_, i) => rgb[i % 3])]);
  return Buffer.concat([Buffer.from([137, 80, 78, 71, 13, 10, 26, 10]), pngChunk('IHDR', head),
    pngChunk('IDAT', zlib.deflateSync(Buffer.concat(Array(size).fill(row)))), pngChunk('IEND', Buffer.alloc(0))]);
};
for (const p of [...djs.map(d => d.profile_image), ...channels.map(c => c.channel_image)]) {
  const name = path.basename(p);
  files.set(name, { type: 'image/png', data: squarePng([...crypto.createHash('md5').update(name).digest()].slice(0, 3).map(b => b | 0x80)) });
}

// Time zones: the names and offsets come from the runtime's time-zone data, countries from the system's zone.tab.
const zoneCountry = new Map();
try {
  for (const line of fs.readFileSync('/usr/share/zoneinfo/zone.tab', 'utf8').split('\n')) {
    const [cc, , zone] = line.split('\t');
    if (!zone || cc.startsWith('#')) continue;
    zoneCountry.set(zone, cc);
    try { zoneCountry.set(new Intl.DateTimeFormat('en', { timeZone: zone }).resolvedOptions().timeZone, cc); } catch { }
  }
} catch { }
const offsetHours = (timeZone, date) => {
  const name = new Intl.DateTimeFormat('en-US', { timeZone, timeZoneName: 'longOffset' }).formatToParts(date).find(p => p.type === 'timeZoneName').value;
  const m = /GMT([+-])(\d\d):(\d\d)/.exec(name);
  return m ? (m[1] === '-' ? -1 : 1) * (Number(m[2]) + Number(m[3]) / 60) : 0;
};

// ---- views ----
const abs = (req, p) => (p && !/^https?:\/\//.test(p) ? `http://${req.headers.host}/${p}` : p || '');
const userOut = (req, u) => ({ id: u.id, name: u.name, email: u.email, phone: u.phone, color_code: u.color_code,
  profile_image: abs(req, u.profile_image), dj_id: u.dj_id, venue_id: u.venue_id, is_dj: u.dj_id !== '0' ? '1' : '0' });
const followerCount = channelId => [...follows].filter(k => k.endsWith(`:${channelId}`)).length;
const isLive = code => (live.has(code) ? 1 : 0);
const channelRow = (req, c, userId) => {
  const dj = djById(c.dj_id);
  return { channel_id: c.channel_id, channel_name: c.channel_name, dj_id: c.dj_id, dj_name: dj.adopted_name, description: c.description,
    date_created: c.date_created, channel_image: abs(req, c.channel_image), status: c.status, tags: c.tags,
    dj_profile_image: abs(req, dj.profile_image), event_id: c.channel_id, stream_token: c.stream_token, is_paid: c.is_paid,
    amount: c.amount, is_follow: follows.has(`${userId}:${c.channel_id}`) ? 1 : 0, total_follwers: followerCount(c.channel_id),
    is_live: isLive(c.stream_token), is_subscription: subscriptions.has(`${userId}:${c.channel_id}`) ? 1 : 0 };
};
const eventRow = (req, e) => {
  const dj = djById(e.dj_id);
  return { booking_id: e.booking_id, dj_id: e.dj_id, dj_name: dj.adopted_name, profile_image: abs(req, dj.profile_image),
    venue_id: e.venue_id, restaurant_name: venueById(e.venue_id).restaurant_name, show_datetime: fmt(e.show_time),
    show_duration: e.show_duration, show_price: e.show_price, proposed_price: e.proposed_price, booking_token: e.booking_token,
    restaurant_token: e.restaurant_token, is_live: isLive(e.booking_token) };
};
// A stream is named by its code (a channel's stream_token or an event's booking_token) or by its channel/booking id.
const streamOf = id => {
  const c = channels.find(x => x.stream_token === id || x.channel_id === id);
  if (c) return { code: c.stream_token, room: c.channel_id };
  const e = events.find(x => x.booking_token === id || x.booking_id === id);
  return e && { code: e.booking_token, room: e.booking_id };
};
const ok = (data, message = '') => ({ opCode: 1, numRows: Array.isArray(data) ? data.length : 1, message, data });
const fail = message => ({ opCode: 0, numRows: 0, message, data: [] });

// ---- Socket.IO ----
let io, lastRooms = '{}';
const roomCounts = () => {
  const counts = {};
  for (const s of io.sockets.sockets.values()) {
    const id = s.handshake.query.event_id;
    if (id) counts[id] = (counts[id] || 0) + 1;
  }
  return counts;
};
const pushRooms = () => {
  const rooms = JSON.stringify(roomCounts());
  if (rooms !== lastRooms) io.emit('rooms_list', JSON.parse((lastRooms = rooms)));
};
// The dashboard's chat listens on chat_user and the stream screen on channel_chat, each for events and channels alike.
const pushChat = (m, extra = {}) => {
  const message = JSON.stringify({ event_id: m.id, is_channel: m.is_channel, user_id: m.chat_user_id, user_name: m.chat_user_name,
    color_code: m.color_code, chat_text: m.decoded_chat, chat_datetime: m.chat_datetime, ...extra });
  io.emit('chat_user', { message });
  io.emit('channel_chat', { message });
};
const addChat = (id, isChannel, userId, userName, color, text) => {
  const m = { chat_id: nextId(chats, 'chat_id'), id: String(id), is_channel: isChannel === '1' ? '1' : '0', chat_user_id: String(userId),
    chat_user_name: userName, color_code: color || '', decoded_chat: text, chat_datetime: fmt(Date.now()) };
  chats.push(m);
  return m;
};

// ---- REST: POST /<method>, form fields in, JSON out ----
const api = {
  loginUser(f, req) {
    const u = userByEmail(f.email);
    if (!u || u.password !== f.password) return fail('Invalid email or password.');
    if (f.token) u.token = f.token;
    return ok([userOut(req, u)], 'Login successful.');
  },
  addUserProfile(f, req) {
    if (blank(f.name) || blank(f.email) || blank(f.password)) return fail('Name, email and password are required.');
    if (userByEmail(f.email)) return fail('This email is already registered. Please log in.');
    const u = { id: nextId(users, 'id'), name: f.name, email: f.email.trim(), password: f.password, phone: f.phone || '',
      color_code: f.color_code || pastel(), profile_image: '', dj_id: '0', venue_id: '0', token: f.token || '' };
    users.push(u);
    return ok([userOut(req, u)], 'Your account has been created successfully.');
  },
  // The account is the one Google's ID token names. The real backend also checks the token's signature with Google's
  // keys, which this machine cannot reach: this stand-in reads the token's claims only.
  googleAuthenticator(f, req) {
    let claims = {};
    try { claims = JSON.parse(Buffer.from(String(f.id_token).split('.')[1], 'base64url')); } catch { }
    if (blank(claims.email)) return { status: '400', message: 'A Google ID token with an email address is required.' };
    let u = userByEmail(claims.email);
    const known = Boolean(u);
    if (!u) users.push((u = { id: nextId(users, 'id'), name: f.name || claims.email, email: claims.email.trim(), password: null,
      phone: f.phone || '', color_code: pastel(), profile_image: '', dj_id: '0', venue_id: '0' }));
    if (f.token) u.token = f.token;
    return { status: '200', message: known ? 'Login successful.' : 'Your account has been created successfully.', data: userOut(req, u) };
  },
  forgotPassword(f) {
    const u = userByEmail(f.email);
    if (!u) return { status: 'False', message: 'No account is registered with this email address.' };
    return { status: 'True', msg: `A password reset link has been sent to ${u.email}.` };
  },
  updateLogin(f, req) {
    const u = userById(f.id);
    if (!u) return { status: '400', msg: 'User not found.' };
    if (!blank(f.name)) u.name = f.name;
    if (!blank(f.phone)) u.phone = f.phone;
    if (!blank(f.password)) u.password = f.password;
    if (f.file && typeof f.file === 'object' && f.file.data.length) {
      const ext = (path.extname(f.file.filename) || '.jpg').toLowerCase();
      const name = `user-${u.id}-${rand(4)}${ext}`;
      files.set(name, { type: { '.png': 'image/png', '.gif': 'image/gif', '.webp': 'image/webp' }[ext] || 'image/jpeg', data: f.file.data });
      u.profile_image = `files/${name}`;
    }
    return { status: '200', msg: 'Your profile has been updated.', data: userOut(req, u) };
  },
  // Billing stand-in: made-up payment-sheet keys; nothing is charged or marked paid here.
  paymentInfoMobile(f) {
    const amount = Number(f.amount);
    if (!(amount > 0)) return [400, { message: 'A positive amount is required.' }];
    return { publishableKey: `pk_test_${rand(12)}`, paymentIntent: `pi_${rand(12)}_secret_${rand(12)}`, customer: `cus_${rand(7)}`,
      ephemeralKey: `ek_test_${rand(16)}` };
  },
  followChannel(f) {
    const c = channelById(f.channel_id), u = userById(f.user_id);
    if (!c || !u) return fail(c ? 'User not found.' : 'Channel not found.');
    const key = `${u.id}:${c.channel_id}`, following = !follows.has(key);
    following ? follows.add(key) : follows.delete(key);
    return ok({ is_follow: following ? 1 : 0, total_follwers: followerCount(c.channel_id) },
      following ? `You are now following ${c.channel_name}.` : `You have unfollowed ${c.channel_name}.`);
  },
  fetchChannelChat(f) {
    const isChannel = f.is_channel === '1' ? '1' : '0';
    return ok(chats.filter(m => m.id === String(f.id) && m.is_channel === isChannel).map(({ id, is_channel, ...row }) => row));
  },
  sendChannelMessage(f) {
    if (blank(f.event_id) || blank(f.user_id) || blank(f.chat_text)) return fail('A message needs event_id, user_id and chat_text.');
    const u = userById(f.user_id);
    const m = addChat(f.event_id, f.is_channel, f.user_id, f.user_name || (u && u.name) || '', f.color_code || (u && u.color_code), f.chat_text);
    pushChat(m, { is_dj: f.is_dj || '0' });
    return ok({ chat_id: m.chat_id }, 'Message sent.');
  },
  fetchChannelList(f, req) {
    const q = (f.search || '').toLowerCase();
    const rows = channels.filter(c => follows.has(`${f.user_id}:${c.channel_id}`) && (blank(f.id) || f.id === '0' || c.channel_id === f.id)
      && [c.channel_name, c.tags, djById(c.dj_id).adopted_name].some(s => s.toLowerCase().includes(q)));
    return { ...ok({ follow_channel: rows.map(c => channelRow(req, c, f.user_id)) }), numRows: rows.length };
  },
  addSubscription(f) {
    const c = channelById(f.channel_id), u = userById(f.user_id);
    if (!c || !u) return { status: false, msg: c ? 'User not found.' : 'Channel not found.' };
    if (!c.is_paid || Number(f.amount) !== c.amount) return { status: false, msg: `${c.channel_name} costs $${c.amount} per month.` };
    subscriptions.add(`${u.id}:${c.channel_id}`);
    return { status: true, msg: `You have subscribed to ${c.channel_name}.` };
  },
  fetchDjListByLimit(f, req) {
    const q = (f.search || '').toLowerCase();
    const rows = djs.filter(d => (blank(f.id) || f.id === '0' || d.dj_id === f.id)
      && [d.name, d.adopted_name, d.specialities].some(s => s.toLowerCase().includes(q)))
      .slice(Number(f.from_limit) || 0, blank(f.to_limit) ? undefined : Number(f.to_limit));
    return ok(rows.map(d => ({ dj_id: d.dj_id, name: d.name, adopted_name: d.adopted_name, profile_image: abs(req, d.profile_image),
      specialities: d.specialities })));
  },
  fetchUpcomingEvent(f, req) {
    const mine = e => (f.dj_id && f.dj_id !== '0' && e.dj_id === f.dj_id) || (f.venue_id && f.venue_id !== '0' && e.venue_id === f.venue_id);
    const rows = events.filter(e => mine(e) && (isLive(e.booking_token) || e.show_time + Number(e.show_duration) * HOUR > Date.now()))
      .sort((a, b) => a.show_time - b.show_time);
    return { status: 'true', numResults: rows.length, results: rows.map(e => eventRow(req, e)) };
  },
  // Looks up an event by booking_id or a channel by channel_id (share links and QR codes carry either).
  fetchEventDataById(f, req) {
    const e = events.find(x => x.booking_id === f.event_id), c = !e && channelById(f.event_id);
    if (!e && !c) return { status: 'false', message: 'Event not found.' };
    const dj = djById((e || c).dj_id), own = c ? [c] : channels.filter(x => x.dj_id === dj.dj_id);
    const data = { dj_id: dj.dj_id, dj_name: dj.adopted_name, profile_image: abs(req, dj.profile_image),
      is_follow: own.some(x => follows.has(`${f.user_id}:${x.channel_id}`)) ? 1 : 0,
      follower_count: own.reduce((n, x) => n + followerCount(x.channel_id), 0) };
    return { status: 'true', data: c
      ? { ...data, channel_id: c.channel_id, channel_name: c.channel_name, description: c.description, tags: c.tags,
        booking_token: c.stream_token, booking_id: c.channel_id, restaurant_name: c.channel_name, is_live: isLive(c.stream_token) }
      : { ...data, channel_id: e.booking_id, channel_name: venueById(e.venue_id).restaurant_name, description: '', tags: '',
        booking_token: e.booking_token, booking_id: e.booking_id, restaurant_name: venueById(e.venue_id).restaurant_name,
        show_datetime: fmt(e.show_time), is_live: isLive(e.booking_token) } };
  },
  // A venue share link carries the event's restaurant_token; opening it gives the user that venue.
  shareEventDetailToOther(f) {
    const e = events.find(x => x.restaurant_token === f.token);
    if (!e) return fail('This share link is not valid.');
    const u = userById(f.user_id);
    if (u) u.venue_id = e.venue_id;
    return ok({ dj_id: e.dj_id, share_venue_id: e.venue_id, booking_id: e.booking_id },
      `${venueById(e.venue_id).restaurant_name} shared the event with ${djById(e.dj_id).adopted_name} on ${fmt(e.show_time)} with you.`);
  },
  fetchDJProfileData(f, req) {
    const d = djById(f.dj_id);
    if (!d) return { status: 'False', message: 'DJ not found.' };
    return { status: 'True', data: { ...d, profile_image: abs(req, d.profile_image) } };
  },
  fetchAllTimeZone() {
    const year = new Date().getFullYear(), jan = new Date(Date.UTC(year, 0, 1)), jul = new Date(Date.UTC(year, 6, 1));
    return ok(Intl.supportedValuesOf('timeZone').map(timezone => {
      const winter = offsetHours(timezone, jan), summer = offsetHours(timezone, jul);
      return { country_code: zoneCountry.get(timezone) || '', timezone, gmt_offset: String(winter), dst_offset: String(summer),
        raw_offset: String(Math.min(winter, summer)) };
    }));
  },
  saveDjCheckAvailabilityInfo(f) {
    const dj = djById(f.dj_id);
    if (!dj) return fail('This DJ could not be found.');
    if (blank(f.name) || blank(f.number) || blank(f.show_datetime)) return fail('Venue name, contact number and date are required.');
    let venue = venueById(f.res_id);
    if (!venue) venues.push((venue = { venue_id: nextId(venues, 'venue_id'), restaurant_name: f.name, number: f.number }));
    const u = userById(f.userid);
    if (u && u.venue_id === '0') u.venue_id = venue.venue_id;
    const r = { ...f, request_id: nextId(bookingRequests, 'request_id'), res_id: venue.venue_id, status: 'pending', created: fmt(Date.now()) };
    bookingRequests.push(r);
    return ok({ res_id: venue.venue_id, request_id: r.request_id }, `Your request has been sent to ${dj.adopted_name}. You will hear back soon.`);
  },
  submitTipPayment(f) {
    if (blank(f.event_id) || !(Number(f.amount) > 0)) return { status: false, message: 'An event and a positive amount are required.' };
    const t = { tip_id: nextId(tips, 'tip_id'), event_id: f.event_id, user_id: f.user_id || '', username: f.username || '',
      amount: Number(f.amount), song_request_id: f.song_request_id || '0', is_channel: f.is_channel === '1' ? '1' : '0', status: 'pending' };
    tips.push(t);
    return { status: true, message: 'Tip recorded.', data: { insert_id: t.tip_id } };
  },
  // Marks a recorded tip paid and announces it in that chat as a tip message.
  updateTipTransaction(f) {
    const t = tips.find(x => x.tip_id === f.tip_id);
    if (!t) return { status: false, message: 'Tip not found.' };
    if (t.status !== 'paid') {
      t.status = 'paid';
      const u = userById(t.user_id);
      pushChat(addChat(t.event_id, t.is_channel, t.user_id, t.username, u && u.color_code, `${t.username} tipped $${t.amount}`), { is_tip: '1' });
    }
    return { status: true, message: 'Tip completed.' };
  },
  fetchActiveStreamByIdDetails: (f, req, arg) => streamDetails(arg ?? Object.values(f)[0] ?? ''),
  fetchActiveStreamDetails: (f, req, arg) => streamDetails(arg ?? Object.values(f)[0] ?? ''),
  // Not an app call: lets a test switch a stream live (status=1 or live) or ended (anything else).
  setStreamStatus(f) {
    const s = streamOf(String(f.id));
    if (!s) return [404, { status: false, message: 'No stream with this id.' }];
    const on = f.status === '1' || f.status === 'live';
    if (on !== live.has(s.code)) {
      on ? live.set(s.code, Date.now()) : live.delete(s.code);
      io.emit('stream_status_new', { message: JSON.stringify({ action: on ? 'liveStreamStarted' : 'liveStreamEnded', id: s.code }) });
      io.emit('stream_status', { message: JSON.stringify({ data: JSON.stringify({ id: s.code, status: on ? 'broadcasting' : 'finished', is_live: on ? 1 : 0 }) }) });
    }
    return { status: true, id: s.code, is_live: isLive(s.code) };
  },
};
// The stream's id is the single value sent (form field or path segment), whatever its name.
function streamDetails(id) {
  const s = streamOf(String(id));
  if (!s) return [404, { status: 'not_found', name: id, message: 'No stream with this id.' }];
  const start = live.get(s.code);
  return { streamId: s.code, name: id, status: start ? 'broadcasting' : 'finished', startTime: start || 0, webRTCViewerCount: 0,
    hlsViewerCount: start ? roomCounts()[s.room] || 0 : 0, dashViewerCount: 0, rtmpViewerCount: 0 };
}

function parseMultipart(buf, boundary) {
  const sep = Buffer.from(`--${boundary}`), out = {};
  for (let pos = buf.indexOf(sep), next; pos !== -1 && (next = buf.indexOf(sep, pos + sep.length)) !== -1; pos = next) {
    const part = buf.subarray(pos + sep.length + 2, next - 2), split = part.indexOf('\r\n\r\n');
    const head = part.subarray(0, split).toString(), body = part.subarray(split + 4);
    const name = /\bname="([^"]*)"/.exec(head)?.[1], filename = /\bfilename="([^"]*)"/.exec(head)?.[1];
    if (name) out[name] = filename === undefined ? body.toString() : { filename, data: body };
  }
  return out;
}
async function readFields(req) {
  const chunks = [];
  for await (const c of req) chunks.push(c);
  const body = Buffer.concat(chunks), type = req.headers['content-type'] || '';
  const boundary = /multipart\/form-data.*boundary=(?:"([^"]+)"|([^;]+))/i.exec(type);
  return boundary ? parseMultipart(body, boundary[1] || boundary[2]) : Object.fromEntries(new URLSearchParams(body.toString()));
}

const server = http.createServer(async (req, res) => {
  const send = (status, body, type = 'application/json') => {
    res.writeHead(status, { 'Content-Type': type });
    res.end(type === 'application/json' ? JSON.stringify(body) : body);
  };
  try {
    const url = new URL(req.url, 'http://localhost');
    const [, name, arg] = url.pathname.split('/').map(decodeURIComponent);
    if (req.method === 'GET' && name === 'files' && files.has(arg)) return send(200, files.get(arg).data, files.get(arg).type);
    if (req.method !== 'POST' || !Object.hasOwn(api, name)) return send(404, { message: 'Not found.' });
    const fields = { ...Object.fromEntries(url.searchParams), ...(await readFields(req)) };
    const out = api[name](fields, req, arg);
    Array.isArray(out) ? send(...out) : send(200, out);
  } catch (e) {
    console.error(req.url, e);
    send(500, { message: 'Something went wrong.' });
  }
});
io = new Server(server);
io.on('connection', socket => {
  pushRooms();
  socket.on('disconnect', pushRooms);
});
server.listen(PORT, 'localhost', () => console.log(`Stand-in server on http://localhost:${PORT}/`));
